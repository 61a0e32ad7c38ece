package de.melretix.module.marketdata.v2.service.response.search

import com.google.gson.annotations.SerializedName

/**
 * price and intradayPerformance are non-null Doubles. A missing or null value leaves 0.0, which
 * looks the same as a real zero.
 */
class SecuritySearchResultItem {
    /**
     *  Bezeichnung aus Melretix Sicht
     */
    @SerializedName("1")
    var name: String? = null

    /**
     * ID des Instrument lt. Identifier Typ
     */
    @SerializedName("2")
    var identifier: String? = null

    /**
     * Identifier Type des Insturments
     */
    @SerializedName("3")
    var identifierType: String? = null

    /**
     * Momentaner Preis
     */
    @SerializedName("4")
    var price: Double = 0.0

    /**
     * Performance seit Eröffnung des Marktes
     */
    @SerializedName("5")
    var intradayPerformance: Double = 0.0

    /**
     * WKN des Instruments
     */
    @SerializedName("6")
    var wkn: String? = null

    /**
     * ISIN des Instruments
     */
    @SerializedName("7")
    var isin: String? = null

    /**
     * Melretix-Name der selektierten Börse
     */
    @SerializedName("9")
    var consorsExchangeName: String? = null
}
