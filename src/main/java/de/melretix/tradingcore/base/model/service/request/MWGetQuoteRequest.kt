/*
 * Builds a quote request from seven order and security parameters, which Gson serializes under
 * keys "1" to "7". The overrides pair the request with MWGetQuoteResponse and the GetQuote topic.
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.service.response.order.MWGetQuoteResponse

/**
 * No parameter has a default, so every caller must pass all seven values, though each may be null.
 * The nominal amount is a Double here, not a BigDecimal as in the other requests.
 */
data class MWGetQuoteRequest(

        @SerializedName("1")
        private var securityNominalAmount: Double?,

        @SerializedName("2")
        private var orderType: CBOrderType?,

        @SerializedName("3")
        private var securityWkn: String?,

        @SerializedName("4")
        private var securityIsin: String?,

        @SerializedName("5")
        private var stockexchangeId: String?,

        @SerializedName("6")
        private var otcExcludesTrg: Boolean?,

        @SerializedName("7")
        private var issuer: String?,

) : CBBaseRequest() {

        override fun getResponseClass(): Class<out CBBaseResponse> {
                return MWGetQuoteResponse::class.java
        }

        override fun getTopicName(): String {
                return TOPIC_NAME
        }

        companion object {
                /**
                 * This constant is public, unlike the other topic constants, so it can be read
                 * from outside as MWGetQuoteRequest.TOPIC_NAME.
                 */
                const val TOPIC_NAME = "de/consorsbank/mobile/mw/v2/base/GetQuote"
        }

}
