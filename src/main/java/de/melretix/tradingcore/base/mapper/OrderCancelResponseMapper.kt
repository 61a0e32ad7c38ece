/*
 * Copies the order number, time and date of a middleware cancel response into the business cancel
 * response, and a null response gives all three as null.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.OrderCancelResponseBm
import de.melretix.tradingcore.base.model.service.response.order.MWOrderCancelResponse

/**
 * OrderCancelResponseMapper is a class that converts an instance of MWOrderCancelResponse to OrderCancelResponseBm.
 */
class OrderCancelResponseMapper : Transform<MWOrderCancelResponse, OrderCancelResponseBm> {
    override fun transform(response: MWOrderCancelResponse?): OrderCancelResponseBm {
        // orderno is passed as received, without the string conversion used for add responses, and
        // the class has a public constructor instead of a shared instance.
        return OrderCancelResponseBm(
            orderNo = response?.orderno,
            orderTime = response?.orderTime,
            orderDate = response?.orderDate
        )
    }
}
