package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

/**
 * Key "3" fills performancePctIntraday and key "4" fills price. Swapping the SerializedName values
 * would swap the data.
 */
class CBCustomizedTopFlopV1 {
    /**
     * Produktnummer für die Instrument in der Consors-Kernapplikation
     */
    @SerializedName("1")
    var idNotation: String? = null

    /**
     * Bezeichnung aus Consors-Sicht der WKN als Tabelle
     */
    @SerializedName("2")
    var nameSecurityShort: String? = null

    /**
     * Kurs des letzten Schlusses
     */
    @SerializedName("4")
    var price: Number? = null

    /**
     * Kurssteigerung / Kursverlust
     */
    @SerializedName("3")
    var performancePctIntraday: Number? = null
}
