package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

/**
 * investmentPct is a percentage. Nothing here checks that the shares add up to 100.
 */
class CBCustomizedItemHoldingList {
    /**
     * Prozentualer Anteil am Gesamtinvestment der genannte Aufteilung
     */
    @SerializedName("1")
    var investmentPct: Number? = null

    /**
     * Bezeichnung des Bestandteils
     */
    @SerializedName("3")
    var nameInstrument: String? = null

    /**
     * ISIN des Bestandteils im Aktienkorb
     */
    @SerializedName("2")
    var isin: String? = null
}
