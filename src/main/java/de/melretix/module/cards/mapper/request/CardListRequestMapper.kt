/*
 * Maps a card list business request to the ESB service request, which carries only the wallet id;
 * a null input throws IllegalArgumentException.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CardListRequestBm
import de.melretix.module.cards.model.service.request.EsbGetCardListRequest

/**
 * Maps CardListRequestBm Business Model to Service Model
 */
internal class CardListRequestMapper : Transform<CardListRequestBm, EsbGetCardListRequest> {

    override fun transform(input: CardListRequestBm?): EsbGetCardListRequest {
        // Binding the elvis result to a new val gives a non-null reference for the constructor
        // call below.
        val nonNullInput = input ?: throw IllegalArgumentException("CardListRequestBm can't be null")
        return EsbGetCardListRequest(walletId = nonNullInput.walletId)
    }
}
