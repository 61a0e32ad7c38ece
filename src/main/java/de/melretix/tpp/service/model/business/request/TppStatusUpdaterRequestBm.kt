package de.melretix.tpp.service.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.tpp.model.business.TppConsentStatusValuesBm
import de.melretix.module.tpp.model.business.TppConsentTypeBm

/**
 * Only consentId and consentType are required; the three status values, authorisationId and
 * debtorName default to null and may be omitted, as may the customer number and the identifier of
 * the app that asks.
 */
data class TppStatusUpdaterRequestBm(
    override val customerNumber: String? = null,
    val consentId: String,
    val consentType: TppConsentTypeBm,
    val consentStatus: TppConsentStatusValuesBm? = null,
    val authorisationStatus: TppConsentStatusValuesBm? = null,
    val authorisationId: String? = null,
    val paymentStatus: TppConsentStatusValuesBm? = null,
    val debtorName: String? = null,
    val appIdentifier: String? = null
) : BaseRequestBm
