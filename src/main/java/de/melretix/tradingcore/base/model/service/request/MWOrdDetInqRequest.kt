package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.service.response.order.MWOrdDetInqResponse

/**
 * Request for retrieving order details.
 *
 * @constructor
 * @param orderNo Order number of order to access
 * @param depotNo Depot number in which the order is located.
 */
data class MWOrdDetInqRequest(
    //inputs
    @SerializedName("1")
    private val orderNo: Long?,

    @SerializedName("2")
    private val depotNo: String?
) : CBBaseRequest() {

    /**
     * The topic and response class belong together; the reply to this topic is parsed into
     * MWOrdDetInqResponse.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/OrderDetailInq"

    /**
     * Paging is not offered here, since this extends CBBaseRequest directly.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = MWOrdDetInqResponse::class.java

}
