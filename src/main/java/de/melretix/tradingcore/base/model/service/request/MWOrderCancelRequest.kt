/*
 * Builds the body for cancelling an order: a depot number, an order number, a TAN and an operation
 * mode, which Gson writes under the keys "1" to "4".
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.service.response.order.MWOrderCancelResponse

/**
 * Here the depot number is key "1" and the order number key "2", the reverse of the change
 * request, so keys must not be copied between the two.
 */
data class MWOrderCancelRequest(
    //inputs
    @SerializedName("1")
    private var depotno: String?,

    @SerializedName("2")
    private var orderno: Long?,

    @SerializedName("3")
    private var tan: String?,

    @SerializedName("4")
    private var serviceOperationMode: CBServiceOperationMode?
) : CBBaseRequest() {

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/OrderCancel"

    override fun getResponseClass(): Class<out CBBaseResponse> = MWOrderCancelResponse::class.java

}
