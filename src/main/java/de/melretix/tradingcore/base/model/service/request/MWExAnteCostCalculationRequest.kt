/*
 * Represents an ex-ante cost calculation request as a data class. Gson serializes each optional,
 * null-defaulting constructor parameter under a numeric key rather than its property name. The two
 * overrides tie the request to a fixed topic string and to MWExAnteCostCalculationResponse as its
 * reply type.
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.CBOrderType
import de.melretix.tradingcore.base.model.service.response.MWExAnteCostCalculationResponse
import java.math.BigDecimal

/**
 * The keys run from "1" to "8" and then jump to "11" for isQuote. Each key must stay unique,
 * because Gson rejects a class that declares the same serialized name twice.
 */
data class MWExAnteCostCalculationRequest(
    @SerializedName("1")
    private val depotno: String? = null,

    @SerializedName("2")
    private val securityWkn: String? = null,

    @SerializedName("3")
    private val securityIsin: String? = null,

    @SerializedName("4")
    private val stockexchangeId: String? = null,

    @SerializedName("5")
    private val issuer: String? = null,

    @SerializedName("6")
    private val securityNominalAmount: BigDecimal? = null,

    @SerializedName("7")
    private val limitQuotation: BigDecimal? = null,

    @SerializedName("8")
    private val ordertype: CBOrderType? = null,

    @SerializedName("11")
    private val isQuote: Boolean? = null,
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWExAnteCostCalculationResponse::class.java
    }

    override fun getTopicName(): String {
        return TOPIC_NAME
    }

    companion object {
        private const val TOPIC_NAME =
            "de/consorsbank/mobile/mw/v2/trading/ExAnteCostCalculation"
    }

}
