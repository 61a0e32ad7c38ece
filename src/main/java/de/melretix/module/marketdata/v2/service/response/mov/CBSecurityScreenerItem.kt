package de.melretix.module.marketdata.v2.service.response.mov

import com.google.gson.annotations.SerializedName

/**
 *  Item is a single security search result
 */
class CBSecurityScreenerItem {

    /**
     * Date and time of last price update
     */
    @SerializedName("1")
    var datetimePrice: String? = null

    /**
     * Dividend yield
     */
    @SerializedName("2")
    var dividendYieldPct: Number? = null

    /**
     * Notation id
     */
    @SerializedName("3")
    var idNotation: String? = null

    /**
     * ISIN
     */
    @SerializedName("4")
    var isin: String? = null

    /**
     * ISO currency
     */
    @SerializedName("5")
    var isoCurrency: String? = null

    /**
     * Realtime data available
     */
    @SerializedName("6")
    var isRealtime: Boolean = false

    /**
     * Money range
     */
    @SerializedName("7")
    var moneyRange: Number? = null

    /**
     * Name security
     */
    @SerializedName("8")
    var nameSecurity: String? = null

    /**
     * Short name security
     */
    @SerializedName("9")
    var nameSecurityShort: String? = null

    /**
     * Performance range
     */
    @SerializedName("10")
    var performancePctRange: Number? = null

    /**
     * Price range
     */
    @SerializedName("11")
    var priceRange: Number? = null

    /**
     * Interest rating
     */
    @SerializedName("12")
    var screenerInterest: Int? = null

    /**
     * Risk rating
     */
    @SerializedName("13")
    var screenerRisk: Int? = null

    /**
     * Volume range
     */
    @SerializedName("14")
    var volumeRange: Number? = null
}
