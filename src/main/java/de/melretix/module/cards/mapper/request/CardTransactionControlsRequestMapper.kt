/*
 * Maps a card transaction controls business request to the ESB request holding just the card id,
 * and throws IllegalArgumentException when the input is null or its card id is blank.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.service.request.EsbGetCardTransactionControlsRequest

/**
 * Maps User Card Transaction Controls request from Business Model to Service Model
 */
internal class CardTransactionControlsRequestMapper(
) : Transform<CardTransactionControlsRequestBm, EsbGetCardTransactionControlsRequest> {

    override fun transform(
        input: CardTransactionControlsRequestBm?
    ): EsbGetCardTransactionControlsRequest =
        when (input == null || input.cardId.isBlank()) {
            // The message does not say which check failed, because a null input and a blank id
            // both land here.
            true -> throw IllegalArgumentException("Invalid request parameters.")
            else -> EsbGetCardTransactionControlsRequest(
                cardId = input.cardId
            )
        }
}
