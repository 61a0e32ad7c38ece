/*
 * Order states as Gson exchanges them, each constant read from and written as its one- or
 * two-letter code.
 */
package de.melretix.tradingcore.base.model.service

import com.google.gson.annotations.SerializedName

enum class MWOrderStatus {

    @SerializedName("O")
    OPEN,

    @SerializedName("E")
    EXECUTED,

    @SerializedName("P")
    PARTIALLY_EXECUTED,

    @SerializedName("C")
    CANCELLED,

    @SerializedName("CF")
    CANCEL_FORCED,

    @SerializedName("R")
    CANCEL_REQUESTED,

    @SerializedName("T")
    CANCEL_TIMEOUT,

    /**
     * Codes are unique only within one enum: N is a pending cancel here but means something else
     * in the other enums of this package.
     */
    @SerializedName("N")
    CANCEL_PENDING,

    @SerializedName("S")
    STOR_NO,

    @SerializedName("X")
    ERROR,

    @SerializedName("PC")
    PARTIALLY_EXECUTED_CANCEL,

    @SerializedName("I")
    INACTIVE

}
