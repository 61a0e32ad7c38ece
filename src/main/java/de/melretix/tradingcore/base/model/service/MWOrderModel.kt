/*
 * Order models in the service wire format: Gson reads and writes each constant as the code in its
 * SerializedName, and fromOrderModel turns a response OrderModel into the matching constant.
 */
package de.melretix.tradingcore.base.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.tradingcore.base.model.service.response.OrderModel

enum class MWOrderModel {

    @SerializedName("M")
    MARKET,
    @SerializedName("L")
    LIMIT,

    @SerializedName("SM")
    STOP_MARKET,
    @SerializedName("SL")
    STOP_LIMIT,

    @SerializedName("OSM")
    OCO_STOP_MARKET,
    @SerializedName("OSL")
    OCO_STOP_LIMIT,

    @SerializedName("TSM")
    TRAILING_STOP_MARKET,
    @SerializedName("TSL")
    TRAILING_STOP_LIMIT;

    companion object {

        /**
         * Null passes through as null; every other case maps to the constant whose serialized code
         * has the same letters.
         */
        fun fromOrderModel(orderModel: OrderModel?) = when (orderModel) {
            null -> null
            OrderModel.M -> MARKET
            OrderModel.L -> LIMIT
            OrderModel.SM -> STOP_MARKET
            OrderModel.SL -> STOP_LIMIT
            OrderModel.OSM -> OCO_STOP_MARKET
            OrderModel.OSL -> OCO_STOP_LIMIT
            OrderModel.TSM -> TRAILING_STOP_MARKET
            OrderModel.TSL -> TRAILING_STOP_LIMIT
        }
    }
}
