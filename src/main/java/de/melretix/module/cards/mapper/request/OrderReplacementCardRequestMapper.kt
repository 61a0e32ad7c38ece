/*
 * Maps a replacement card order from the business to the ESB model by copying the card id and TAN
 * and translating the business reason into MwOrderReplacementCardReason, matching enum constants
 * by name.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.OrderReplacementCardRequestBm
import de.melretix.module.cards.model.service.request.EsbOrderReplacementCardRequest
import de.melretix.module.cards.model.service.request.MwOrderReplacementCardReason

/**
 * Maps ReplacementCardRequest Business Model to Service Model
 */
internal class OrderReplacementCardRequestMapper :
    Transform<OrderReplacementCardRequestBm, EsbOrderReplacementCardRequest> {

    override fun transform(
        input: OrderReplacementCardRequestBm?
    ): EsbOrderReplacementCardRequest =

        requireNotNull(input) { "Request BM cannot be null" }.run {
            // Inside run the checked input is the receiver, so cardId, reason and tan refer to its
            // properties.
            EsbOrderReplacementCardRequest(
                cardId = cardId,
                reason = MwOrderReplacementCardReason.values().find {
                    // The match is by constant name; if no service constant shares the business
                    // reason's name, find returns null and the !! throws NullPointerException.
                    it.name == reason.name
                }!!,
                tan = tan,
            )
        }
}
