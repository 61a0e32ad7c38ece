/*
 * Maps an order giro card business request to the REST service request by copying only the TAN,
 * after checking that the input is not null.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CancelGiroCardRequestBm
import de.melretix.module.cards.model.business.request.OrderGiroCardRequestBm
import de.melretix.module.cards.model.service.rest.request.OrderGiroCardRequest

/**
 * Maps OrderGiroCardRequest Business Model to Service Model
 */
internal class OrderGiroCardRequestMapper : Transform<OrderGiroCardRequestBm, OrderGiroCardRequest> {

    override fun transform(input: OrderGiroCardRequestBm?): OrderGiroCardRequest {
        // requireNotNull throws IllegalArgumentException on null and smart-casts input for the
        // constructor call.
        requireNotNull(input) { "${CancelGiroCardRequestBm::class.java.name} cannot be null" }
        return OrderGiroCardRequest(
            tan = input.tan,
        )
    }
}
