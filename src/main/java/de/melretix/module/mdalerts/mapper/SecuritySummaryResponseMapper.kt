/*
 * Turns the service's per-security alert summary into the business info object, defaulting the
 * eligibility and active-alert flags to false when they are absent.
 */
package de.melretix.module.mdalerts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.mdalerts.model.business.SecurityAlertInfo
import de.melretix.module.mdalerts.model.service.ESBGetSecurityMDAlertSummaryResponse

/**
 * Transform class to map an object of the service model to the corresponding class of the
 * business layer.
 */
internal object SecuritySummaryResponseMapper : Transform<ESBGetSecurityMDAlertSummaryResponse?,
            SecurityAlertInfo> {
    /**
     * Only the code and the code type are copied into the security identification, and a null
     * response gives empty strings for both.
     */
    override fun transform(
        response: ESBGetSecurityMDAlertSummaryResponse?,
    ) = SecurityAlertInfo(
        isEligible = response?.isEligible ?: false,
        hasActiveAlerts = response?.hasActiveAlerts ?: false,
        defaultExchangeCode = response?.defaultExchangeCode.orEmpty(),
        securityId = SecurityIdentificationData(
            securityCode = response?.securityCode.orEmpty(),
            securityCodeType = response?.securityCodeType.orEmpty()
        )
    )
}
