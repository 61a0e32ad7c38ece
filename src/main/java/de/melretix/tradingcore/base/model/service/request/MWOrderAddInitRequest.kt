/*
 * Carries a security's WKN, ISIN and a buy flag as a Gson request body with the JSON keys "1" to
 * "3", and supplies the topic and the expected response class.
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddInitResponse

/**
 * Every property may be null, and with Gson's default settings null properties are left out of the
 * JSON.
 */
data class MWOrderAddInitRequest(
    @SerializedName("1")
    private val securityWkn: String?,

    @SerializedName("2")
    private val securityIsin: String?,

    @SerializedName("3")
    private val isBuy: Boolean?
) : CBBaseRequest() {

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/OrderAddInitV2"

    override fun getResponseClass(): Class<out CBBaseResponse> = MWOrderAddInitResponse::class.java

}
