/*
 * Maps a business TPP status update into the REST status-updater request, converting the consent
 * type and the optional statuses to middleware enums by name; unlike the non-REST mapper, it does
 * not carry the debtor name.
 */
package de.melretix.tpp.service.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.service.MwTppConsentStatusValues
import de.melretix.module.tpp.model.service.TppConsentType
import de.melretix.tpp.service.model.business.request.TppStatusUpdaterRequestBm
import de.melretix.tpp.service.model.service.request.rest.TppStatusUpdaterRequest

class TppStatusUpdaterRequestMapper : Transform<TppStatusUpdaterRequestBm, TppStatusUpdaterRequest> {

    override fun transform(item: TppStatusUpdaterRequestBm?): TppStatusUpdaterRequest {
        item ?: throw IllegalArgumentException("TppStatusUpdaterRequestBm cannot be null")
        // consentType must match a TppConsentType constant name or valueOf throws; each null
        // status stays null instead of being converted.
        return TppStatusUpdaterRequest(
            consentId = item.consentId,
            consentType = TppConsentType.valueOf(item.consentType.name),
            consentStatus = item.consentStatus?.let { MwTppConsentStatusValues.valueOf(it.name) },
            authorisationStatus = item.authorisationStatus?.let { MwTppConsentStatusValues.valueOf(it.name) },
            authorisationId = item.authorisationId,
            paymentStatus = item.paymentStatus?.let { MwTppConsentStatusValues.valueOf(it.name) },
        )
    }
}
