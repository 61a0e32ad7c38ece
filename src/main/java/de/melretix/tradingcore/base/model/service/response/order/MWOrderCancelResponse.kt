/*
 * Reply to an order cancellation: Gson fills the order number, date and time from JSON keys "1" to
 * "3", and missing keys stay null.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWOrderCancelResponse :
    CBBaseResponse() {
    @SerializedName("1")
    val orderno: Long? = null

    @SerializedName("2")
    val orderDate: String? = null

    @SerializedName("3")
    val orderTime: String? = null

}
