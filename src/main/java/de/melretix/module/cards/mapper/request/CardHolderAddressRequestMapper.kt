/*
 * Builds the ESB card holder address request from its business model and passes only the card id;
 * a null input or a blank card id is rejected.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CardHolderAddressRequestBm
import de.melretix.module.cards.model.service.request.EsbGetCardHolderAddressRequest

/**
 * Maps card holder address request BM to service model
 */
internal class CardHolderAddressRequestMapper :
    Transform<CardHolderAddressRequestBm, EsbGetCardHolderAddressRequest> {

    override fun transform(input: CardHolderAddressRequestBm?): EsbGetCardHolderAddressRequest =
        when (input == null || input.cardId.isBlank()) {
            // Blank means empty or whitespace only, so a card id of "  " also ends here.
            true -> throw IllegalArgumentException("Invalid request parameters.")
            else -> {
                // Reaching this branch means input is non-null, and Kotlin smart-casts it here.
                EsbGetCardHolderAddressRequest(
                    cardId = input.cardId
                )
            }
        }
}
