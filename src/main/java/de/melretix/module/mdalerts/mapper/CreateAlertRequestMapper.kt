/*
 * Builds the service-layer create-alert request from the business request and stamps the business
 * line given at construction onto it.
 */
package de.melretix.module.mdalerts.mapper

import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.Transform
import de.melretix.module.mdalerts.model.business.CreateAlertRequest
import de.melretix.module.mdalerts.model.service.ESBCreateMDAlertRequest

/**
 * Transform class to map an object of the business model to the corresponding class of the
 * service layer.
 */
internal class CreateAlertRequestMapper(
    private val businessLine: BusinessLine
): Transform<CreateAlertRequest?, ESBCreateMDAlertRequest> {
    /**
     * A null request or missing field still produces a request: strings become empty and quotes
     * become 0.0, so the service receives placeholder values and no error is raised here.
     */
    override fun transform(request: CreateAlertRequest?): ESBCreateMDAlertRequest =
        ESBCreateMDAlertRequest(
            businessLine = businessLine.value,
            securityCode = request
                ?.securityIdentificationData?.securityCode
                .orEmpty(),
            securityCodeType = request
                ?.securityIdentificationData?.securityCodeType
                .orEmpty(),
            targetQuote = request?.targetQuote ?: 0.0,
            currentQuote = request?.currentQuote ?: 0.0,
            currencyCode = request?.currencyCode.orEmpty(),
            exchangeCode = request?.exchangeCode.orEmpty(),
        )
}
