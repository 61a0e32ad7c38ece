/*
 * Order execution supplements, serialized by Gson as the single-letter code on each constant.
 */
package de.melretix.tradingcore.base.model.service

import com.google.gson.annotations.SerializedName

enum class MWOrderSupplement {

    @SerializedName("N")
    NORMAL,

    @SerializedName("E")
    ICEBERG,

    @SerializedName("I")
    IMMEDIATE_OR_CANCEL,

    @SerializedName("F")
    FILL_OR_KILL

}
