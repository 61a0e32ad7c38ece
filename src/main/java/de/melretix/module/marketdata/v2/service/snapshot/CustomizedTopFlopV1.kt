/*
 * One top/flop list row, read by Gson from the numeric JSON keys "1" to "4"; every field is
 * nullable and defaults to null.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

data class CustomizedTopFlopV1(

    /*** 1 ***/
    @SerializedName("1")
    var idNotation: String? = null,

    /*** 2 ***/
    @SerializedName("2")
    var nameSecurityShort: String? = null,

    /*** 3 ***/
    @SerializedName("3")
    var performancePctIntraday: Number? = null,

    /*** 4 ***/
    @SerializedName("4")
    var price: Number? = null
)
