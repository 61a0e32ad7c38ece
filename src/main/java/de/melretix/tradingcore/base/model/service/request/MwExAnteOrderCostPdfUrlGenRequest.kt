/*
 * Models a request for an ex-ante order cost PDF URL. Gson writes the four nullable strings under
 * the keys "1" to "4", and the overrides supply the topic path and the response class.
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.service.response.order.MwExAnteOrderCostPdfUrlGenResponse

data class MwExAnteOrderCostPdfUrlGenRequest(
    @field:SerializedName("1")
    private val costId: String?,
    @field:SerializedName("2")
    private val depotNumber: String?,
    @field:SerializedName("3")
    private val backendOwnerNumber: String?,
    @field:SerializedName("4")
    private val orderDate: String?
) : CBBaseRequest() {
    override fun getTopicName(): String = TOPIC_NAME
    override fun getResponseClass(): Class<out CBBaseResponse> = MwExAnteOrderCostPdfUrlGenResponse::class.java

    companion object {
        /**
         * Ends in ExAnteOrderCostPDFURLGen; the fields, keys and response class match
         * MwExAnteOrderCostPdfUrlAndTokenGenRequest.
         */
        private const val TOPIC_NAME =
            "de/consorsbank/mobile/mw/v2/trading/ExAnteOrderCostPDFURLGen"
    }
}
