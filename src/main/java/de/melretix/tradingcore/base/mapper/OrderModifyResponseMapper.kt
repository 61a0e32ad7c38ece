/*
 * Maps the middleware order-change response into the business result, copying date, time, order
 * number, the three quotations and the cost id. This is a class rather than an object, so callers
 * need an instance.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.OrderModifyResponseBm
import de.melretix.tradingcore.base.model.service.response.order.MWOrderChangeResponse

internal class OrderModifyResponseMapper : Transform<MWOrderChangeResponse, OrderModifyResponseBm> {

    /**
     * Returns null for a null response instead of a model with empty fields.
     */
    override fun transform(response: MWOrderChangeResponse?): OrderModifyResponseBm? = response?.run {
        OrderModifyResponseBm(
            orderDate = orderDate,
            orderTime = orderTime,
            orderNo = orderno,
            limitQuotation = limitQuotation,
            stopQuotation = stopQuotation,
            stopLimitQuotation = stopLimitQuotation,
            costId = costId,
        )
    }
}
