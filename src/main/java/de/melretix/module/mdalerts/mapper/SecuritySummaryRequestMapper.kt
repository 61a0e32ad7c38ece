package de.melretix.module.mdalerts.mapper

import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.Transform
import de.melretix.module.mdalerts.model.business.SecurityAlertSummaryRequest
import de.melretix.module.mdalerts.model.service.ESBGetSecurityMDAlertSummaryRequest

/**
 * Transform class to map an object of the business model to the corresponding class of the
 * service layer.
 */
internal class SecuritySummaryRequestMapper(
    private val businessLine: BusinessLine
): Transform<SecurityAlertSummaryRequest?, ESBGetSecurityMDAlertSummaryRequest> {
    /**
     * Only the code and code type identify the security here. The WKN, ISIN and company name in
     * the identification data are not sent, and missing values become empty strings.
     */
    override fun transform(request: SecurityAlertSummaryRequest?) =
        ESBGetSecurityMDAlertSummaryRequest(
            businessLine = businessLine.value,
            securityCode = request?.securityIdentificationData?.securityCode.orEmpty(),
            securityCodeType = request?.securityIdentificationData?.securityCodeType
                .orEmpty()
        )
}
