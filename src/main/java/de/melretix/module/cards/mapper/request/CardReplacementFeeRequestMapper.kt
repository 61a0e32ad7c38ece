/*
 * Produces the ESB card replacement fee request, which takes no arguments.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CardReplacementFeeRequestBm
import de.melretix.module.cards.model.service.request.EsbCardReplacementFeeRequest

/**
 * Maps CardReplacementFeeRequestBm Business Model to Service Model
 */
internal class CardReplacementFeeRequestMapper :
    Transform<CardReplacementFeeRequestBm, EsbCardReplacementFeeRequest> {

    /**
     * The input is never read, so a null input is accepted and each call returns a new empty
     * EsbCardReplacementFeeRequest.
     */
    override fun transform(input: CardReplacementFeeRequestBm?): EsbCardReplacementFeeRequest =
        EsbCardReplacementFeeRequest()
}
