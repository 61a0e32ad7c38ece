/*
 * Pairs an order model with its allowed order supplements and a flag for whether another order is
 * possible. Gson reads these under keys "1" to "3", and the flag defaults to false.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CBOrderModels(
    @SerializedName("1")
    var orderModel: OrderModel? = null,
    @SerializedName("2")
    var orderSupplements: List<CBOrdersupplement>? = null,
    @SerializedName("3")
    var isNextOrderPossible: Boolean = false
) : Serializable
