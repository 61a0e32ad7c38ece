/*
 * Lists the snapshot request kinds, each paired with the string that its toString returns.
 */
package de.melretix.module.marketdata.v2.service.request.snapshot

enum class CBSnapshotRequestType(val snapshotRequestType: String) {
    PRICE_DETAILS("kursdetails"),

    SNAPSHOT_PERFORMANCE("performance"),

    SNAPSHOT_MACD("technischeAnalyse"),

    SNAPSHOT_SCREENER("aktieninspektor"),

    SNAPSHOT_FUNDAMENTAL("fundamentaldaten"),
    
    SNAPSHOT_MORNING_STAR("stammdaten"),

    SNAPSHOT_HEADER("Security"),

    TOPS("indiceTop"),

    FLOPS("indiceFlop"),

    KEYFIGURE("keyfigure"),

    SNAPSHOT_CHART_STATIC("history"),

    SNAPSHOT_CHART_INTERACTIVE("history"),

    HISTORY_BOLLINGER("historyBollinger"),

    HISTORY_MACD("historyMACD"),

    SNAPSHOT_TOP_POSITIONS("topPositionen"),

    SNAPSHOT_FUND_PROSPECTUS("fondsprospekte"),

    SNAPSHOT_FUND_CONDITION("unsereKonditionen"),

    SNAPSHOT_FUND_PROFILE("anlagestrategie"),

    SNAPSHOT_FUND_COMPANY("fondsgesellschaft"),

    MARKET_VENUE_SELECTOR("exchanges"),

    SNAPSHOT_BOND_STAMDATEN("stammdatenBond"),

    SNAPSHOT_CERTIFICATE_AUSSTATTUNG("ausstattung"),

    SNAPSHOT_KENNZAHLEN_BOND("Kennzahlen_bond"),

    SNAPSHOT_TOP_VOLUME("topsVolume"),

    EVENTS("termine"),

    COMPANY_PROFILE("firmenprofil"),

    MOOD("mood"),

    ALTERNATIVES("alternativen"),

    COUNT("count"),

    DEFAULT("any");

    /**
     * SNAPSHOT_CHART_STATIC and SNAPSHOT_CHART_INTERACTIVE share "history", so their string forms
     * cannot tell them apart.
     */
    override fun toString(): String {
        return snapshotRequestType
    }


    companion object {
        /**
         * Looks up by constant name through valueOf, not by the string above: fromValue("MOOD")
         * returns MOOD, while fromValue("mood") throws IllegalArgumentException.
         */
        fun fromValue(v: String): CBSnapshotRequestType {
            return valueOf(v)
        }
    }
}
