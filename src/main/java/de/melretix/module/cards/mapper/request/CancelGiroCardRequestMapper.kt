/*
 * Converts a giro card cancellation request from the business model into the REST service model by
 * copying its TAN and card number, after rejecting a null input.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CancelGiroCardRequestBm
import de.melretix.module.cards.model.service.rest.request.CancelGiroCardRequest

/**
 * Maps CancelGiroCardRequest Business Model to Service Model
 */
internal class CancelGiroCardRequestMapper :
    Transform<CancelGiroCardRequestBm, CancelGiroCardRequest> {

    override fun transform(input: CancelGiroCardRequestBm?): CancelGiroCardRequest {
        // requireNotNull throws IllegalArgumentException with the class name in the message and
        // smart-casts input to non-null for the constructor call below.
        requireNotNull(input) { "${CancelGiroCardRequestBm::class.java.name} cannot be null" }
        return CancelGiroCardRequest(
            tan = input.tan,
            cardNumber = input.cardNumber
        )
    }
}
