/*
 * Holds figures for one year that Gson maps from the JSON keys "1" to "7". Every field is
 * nullable, so absent keys stay null.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

data class CustomizedInfoPerYear(
    @SerializedName("1")
    var dividendPerShare: Number? = null,
    @SerializedName("2")
    var dividendYieldPct: Number? = null,
    @SerializedName("3")
    var earningsPerShare: Number? = null,
    @SerializedName("4")
    var priceEarningRatio: Number? = null,
    @SerializedName("5")
    var medianGrowthPerSharePct: Number? = null,
    @SerializedName("6")
    var date: String? = null,
    @SerializedName("7")
    var isEstimates: Boolean? = null
)
