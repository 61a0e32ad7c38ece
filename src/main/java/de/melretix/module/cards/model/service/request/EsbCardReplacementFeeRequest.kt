/*
 * Declares a request with no payload that pairs the CardReplacementFee topic with
 * EsbCardReplacementFeeResponse.
 */
package de.melretix.module.cards.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbCardReplacementFeeResponse

class EsbCardReplacementFeeRequest : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbCardReplacementFeeResponse::class.java

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/mpay/CardReplacementFee"

    /**
     * Equality compares only the exact runtime class, so any two instances of this class are equal
     * and a subclass instance never is; hashCode follows the class to stay consistent.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        javaClass != other?.javaClass -> false
        else -> true
    }

    override fun hashCode(): Int = javaClass.hashCode()
}
