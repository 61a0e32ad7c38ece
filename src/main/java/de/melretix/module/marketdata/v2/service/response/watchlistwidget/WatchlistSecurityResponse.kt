/*
 * One security row of WatchlistResponse, read from keys "1" to "12". Price and intraday
 * performance value each come with an EUR counterpart beside the currency code. Rows carry name,
 * WKN and identifier with its type.
 */
package de.melretix.module.marketdata.v2.service.response.watchlistwidget

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for absent keys.
 */
data class WatchlistSecurityResponse(
    @SerializedName("1")
    val name: String? = null,

    @SerializedName("2")
    val type: Int = 0,

    @SerializedName("3")
    val identifier: String? = null,

    @SerializedName("4")
    val identifierType: String? = null,

    @SerializedName("5")
    val price: Double = 0.0,

    @SerializedName("6")
    val priceEUR: Double = 0.0,

    @SerializedName("7")
    val currency: String? = null,

    @SerializedName("8")
    val intradayPerformance: Double = 0.0,

    @SerializedName("9")
    val intradayPerformanceValue: Double = 0.0,

    @SerializedName("10")
    val intradayPerformanceValueEUR: Double = 0.0,

    @SerializedName("11")
    val wkn: String? = null,

    @SerializedName("12")
    val idOsi: String? = null,
)
