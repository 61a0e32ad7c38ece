/*
 * Carries one currency code as a middleware request, sent on the exchange-rate topic.
 */
package de.melretix.tpp.service.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tpp.service.model.service.response.ExchangeRateResponse

internal data class ExchangeRateRequest (
        @SerializedName("1")
        val currency: String
): CBBaseRequest() {

        /**
         * Names the class the reply is parsed into, here ExchangeRateResponse.
         */
        override fun getResponseClass(): Class<out CBBaseResponse> = ExchangeRateResponse::class.java

        override fun getTopicName() = "de/consorsbank/mobile/mw/v2/tpp/ExchangeRate"

}
