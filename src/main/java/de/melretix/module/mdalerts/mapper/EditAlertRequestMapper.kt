package de.melretix.module.mdalerts.mapper

import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.Transform
import de.melretix.module.mdalerts.model.business.EditAlertRequest
import de.melretix.module.mdalerts.model.service.ESBEditMDAlertRequest

/**
 * Transform class to map an object of the business model to the corresponding class of the
 * service layer.
 */
internal class EditAlertRequestMapper(
    private val businessLine: BusinessLine
): Transform<EditAlertRequest?, ESBEditMDAlertRequest> {
    /**
     * Unlike creation, no security or exchange is sent, because the alert is addressed by its id
     * alone. Missing values default to 0, 0.0 or empty.
     */
    override fun transform(request: EditAlertRequest?): ESBEditMDAlertRequest =
        ESBEditMDAlertRequest(
            businessLine = businessLine.value,
            alertId = request?.alertId ?: 0,
            targetQuote = request?.targetQuote ?: 0.0,
            currentQuote = request?.currentQuote ?: 0.0,
            currencyCode = request?.currencyCode.orEmpty()
        )
}
