/*
 * Builds the REST request for ordering a replacement card from its business model, copying the
 * card id and TAN and converting the reason enum by constant name; null input raises
 * IllegalArgumentException.
 */
package de.melretix.module.cards.mapper.rest.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.OrderReplacementCardRequestBm
import de.melretix.module.cards.model.service.rest.request.OrderReplacementCardReason
import de.melretix.module.cards.model.service.rest.request.OrderReplacementCardRequest

class OrderReplacementCardRequestMapper :
    Transform<OrderReplacementCardRequestBm, OrderReplacementCardRequest> {

    override fun transform(modelBm: OrderReplacementCardRequestBm?): OrderReplacementCardRequest =
        if (modelBm != null) {
            with(modelBm) {
                OrderReplacementCardRequest(
                    cardId = cardId,
                    reason = OrderReplacementCardReason.values()
                        .firstOrNull { it.name == modelBm.reason.name }!!,
                    tan = tan
                )
            }
        } else {
            throw IllegalArgumentException("Request BM cannot be null")
        }
}
