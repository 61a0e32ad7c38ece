package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

/**
 * Each figure is parsed by its key, whatever the field order. Any figure may be null on its own,
 * and date stays an unparsed string.
 */
class CBCustomizedInfoPerYear {
    /**
     * Preis-Gewinn-Verhältnis
     */
    @SerializedName("4")
    var priceEarningRatio: Number? = null

    /**
     * Dividende pro Aktie im letzten Geschäftsjahr
     */
    @SerializedName("1")
    var dividendPerShare: Number? = null

    /**
     * Dividendenrendite im letzten Geschäftsjahr (in Prozent)
     */
    @SerializedName("2")
    var dividendYieldPct: Number? = null

    /**
     * Ergebnis pro Aktie im letzten Geschäftsjahr
     */
    @SerializedName("3")
    var earningsPerShare: Number? = null

    /**
     * mittleres Gewinnwachstum pro Aktie der letzten 3 Jahre
     */
    @SerializedName("5")
    var medianGrowthPerSharePct: Number? = null

    /**
     * Datum, zu dem die Kennzahlen zuletzt aktualisiert wurden (lt. Refinitiv Daten)
     */
    @SerializedName("6")
    var date: String? = null
}
