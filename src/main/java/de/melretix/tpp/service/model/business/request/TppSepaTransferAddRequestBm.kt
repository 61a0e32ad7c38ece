/*
 * Carries one request's values as an immutable BaseRequestBm.
 */
package de.melretix.tpp.service.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.model.business.AuthType

/**
 * No parameter has a default, so all eight must be passed; only consentId and authorizationId
 * reject null.
 */
data class TppSepaTransferAddRequestBm(
    override val customerNumber: String?,
    val serviceOpMode: CBServiceOperationMode?,
    val tan: String?,
    val consentId: String,
    val authorizationId: String,
    val txId: String?,
    val authType: AuthType?,
    val iban: String?
) : BaseRequestBm
