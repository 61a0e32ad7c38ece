/*
 * Turns a card details business request into the ESB service request by carrying over the wallet
 * id and card number, and throws IllegalArgumentException when the input is null.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.service.request.EsbGetCardDetailsRequest

/**
 * Maps CardDetailsRequest Business Model to Service Model
 */
internal class CardDetailsRequestMapper :
    Transform<CardDetailsRequestBm, EsbGetCardDetailsRequest> {

    override fun transform(input: CardDetailsRequestBm?): EsbGetCardDetailsRequest {
        // The elvis throw also smart-casts input to non-null, so its fields can be read directly
        // on the next line.
        input ?: throw IllegalArgumentException("CardDetailsRequestBm can't be null")
        return EsbGetCardDetailsRequest(walletId = input.walletId, cardNumber = input.cardNumber)
    }
}
