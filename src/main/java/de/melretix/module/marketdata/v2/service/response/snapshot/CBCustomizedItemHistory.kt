package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

/**
 * Prices and volume are Number values that Gson parses lazily, and any of them may be null.
 * datetimeLast stays an unparsed string. Fields map by key, whatever their order.
 */
class CBCustomizedItemHistory {
    /**
     * Schlusskurs des Instruments am letzten Gehandelstag
     */
    @SerializedName("5")
    var last: Number? = null

    /**
     * max. Tagespreis von Periode x
     */
    @SerializedName("3")
    var high: Number? = null

    /**
     * min. Tagespreis von Periode x
     */
    @SerializedName("6")
    var low: Number? = null

    /**
     * Preis der ersten Transaktion am Erfassungstag bzw. bei Intraday Eröffnungspreis am Erfassungstag
     */
    @SerializedName("2")
    var first: Number? = null

    /**
     * Gesamtvolumen von Periode x
     */
    @SerializedName("7")
    var totalVolume: Number? = null

    /**
     * Iso Währungscode
     */
    @SerializedName("4")
    var isoCurrency: String? = null

    /**
     * Datum, an dem das Instrument letztmals gehandelt wurde.
     */
    @SerializedName("1")
    var datetimeLast: String? = null
}
