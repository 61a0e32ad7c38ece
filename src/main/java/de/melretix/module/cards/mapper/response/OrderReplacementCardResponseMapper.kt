/*
 * Validates and copies an order-replacement-card response into OrderReplacementCardResponseBm. It
 * throws IllegalArgumentException unless the card id is non-empty and the result status is
 * present.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.OrderReplacementCardResponseBm
import de.melretix.module.cards.model.service.response.EsbOrderReplacementCardResponse

class OrderReplacementCardResponseMapper :
    Transform<EsbOrderReplacementCardResponse, OrderReplacementCardResponseBm> {
    override fun transform(response: EsbOrderReplacementCardResponse?): OrderReplacementCardResponseBm =
        if (response != null && !response.cardId.isNullOrEmpty() && response.resultStatus != null)
            OrderReplacementCardResponseBm(
                cardId = response.cardId,
                resultStatus = response.resultStatus
            )
        else throw IllegalArgumentException("Invalid response or parameters.")
}
