/*
 * Lists the snapshot request kinds in their network form, each tied by a Gson SerializedName to
 * the string that Gson reads and writes in place of the constant name. The companion maps every
 * constant of CustomizedSnapshotRequestTypeBm to the constant of the same name here. This gives
 * the business enum a one-to-one route to these wire values.
 */
package de.melretix.module.marketdata.v2.service.request.snapshotv2.service

import com.google.gson.annotations.SerializedName

/**
 * Defines the types of requests  for the customized snapshot service.
 */
enum class CustomizedSnapshotRequestType {

    /**
     * The serialized names are the wire values, not the Kotlin constant names. Renaming a constant
     * leaves the JSON unchanged, while editing a string changes what is sent and what Gson can
     * read back.
     */
    @SerializedName("kursdetails")
    PRICE_DETAILS,

    @SerializedName("performance")
    SNAPSHOT_PERFORMANCE,

    @SerializedName("technischeAnalyse")
    SNAPSHOT_MACD,

    @SerializedName("aktieninspektor")
    SNAPSHOT_SCREENER,

    @SerializedName("fundamentaldaten")
    SNAPSHOT_FUNDAMENTAL,

    @SerializedName("stammdaten")
    SNAPSHOT_MORNING_STAR,

    /**
     * Serialized names are matched exactly and differ in case and style, as with Security and
     * Kennzahlen_bond, so each string must be kept as written.
     */
    @SerializedName("Security")
    SNAPSHOT_HEADER,

    @SerializedName("indiceTop")
    TOPS,

    @SerializedName("indiceFlop")
    FLOPS,

    @SerializedName("keyfigure")
    KEYFIGURE,

    /**
     * SNAPSHOT_CHART_STATIC and SNAPSHOT_CHART_INTERACTIVE share the serialized name history, so
     * the serialized form alone does not tell the two chart kinds apart.
     */
    @SerializedName("history")
    SNAPSHOT_CHART_STATIC,

    @SerializedName("history")
    SNAPSHOT_CHART_INTERACTIVE,

    @SerializedName("historyBollinger")
    HISTORY_BOLLINGER,

    @SerializedName("historyMACD")
    HISTORY_MACD,

    @SerializedName("topPositionen")
    SNAPSHOT_TOP_POSITIONS,

    @SerializedName("fondsprospekte")
    SNAPSHOT_FUND_PROSPECTUS,

    @SerializedName("unsereKonditionen")
    SNAPSHOT_FUND_CONDITION,

    @SerializedName("anlagestrategie")
    SNAPSHOT_FUND_PROFILE,

    @SerializedName("fondsgesellschaft")
    SNAPSHOT_FUND_COMPANY,

    @SerializedName("exchanges")
    MARKET_VENUE_SELECTOR,

    @SerializedName("stammdatenBond")
    SNAPSHOT_BOND_STAMDATEN,

    @SerializedName("ausstattung")
    SNAPSHOT_CERTIFICATE_AUSSTATTUNG,

    @SerializedName("Kennzahlen_bond")
    SNAPSHOT_KENNZAHLEN_BOND,

    @SerializedName("topsVolume")
    SNAPSHOT_TOP_VOLUME,

    @SerializedName("termine")
    EVENTS,

    @SerializedName("firmenprofil")
    COMPANY_PROFILE,

    @SerializedName("mood")
    MOOD,

    @SerializedName("alternativen")
    ALTERNATIVES,

    @SerializedName("count")
    COUNT,

    @SerializedName("any")
    DEFAULT,
    /**
     * The semicolon ends the constant list; Kotlin requires it before the enum body can declare
     * the companion object.
     */
    ;

    companion object {
        /**
         * Maps by name, with one branch per business constant. The when is an expression over an
         * enum with no else branch, so it must be exhaustive. Adding a constant to
         * CustomizedSnapshotRequestTypeBm without a branch here therefore fails compilation
         * instead of failing at runtime. Example: SNAPSHOT_CHART_INTERACTIVE maps to
         * SNAPSHOT_CHART_INTERACTIVE, which then serializes as history.
         */
        fun fromBusiness(requestTypeBm: CustomizedSnapshotRequestTypeBm): CustomizedSnapshotRequestType =
            when (requestTypeBm) {
                CustomizedSnapshotRequestTypeBm.PRICE_DETAILS -> PRICE_DETAILS
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_PERFORMANCE -> SNAPSHOT_PERFORMANCE
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_MACD -> SNAPSHOT_MACD
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_SCREENER -> SNAPSHOT_SCREENER
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_FUNDAMENTAL -> SNAPSHOT_FUNDAMENTAL
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_MORNING_STAR -> SNAPSHOT_MORNING_STAR
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_HEADER -> SNAPSHOT_HEADER
                CustomizedSnapshotRequestTypeBm.TOPS -> TOPS
                CustomizedSnapshotRequestTypeBm.FLOPS -> FLOPS
                CustomizedSnapshotRequestTypeBm.KEYFIGURE -> KEYFIGURE
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_CHART_STATIC -> SNAPSHOT_CHART_STATIC
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_CHART_INTERACTIVE -> SNAPSHOT_CHART_INTERACTIVE
                CustomizedSnapshotRequestTypeBm.HISTORY_BOLLINGER -> HISTORY_BOLLINGER
                CustomizedSnapshotRequestTypeBm.HISTORY_MACD -> HISTORY_MACD
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_TOP_POSITIONS -> SNAPSHOT_TOP_POSITIONS
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_FUND_PROSPECTUS -> SNAPSHOT_FUND_PROSPECTUS
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_FUND_CONDITION -> SNAPSHOT_FUND_CONDITION
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_FUND_PROFILE -> SNAPSHOT_FUND_PROFILE
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_FUND_COMPANY -> SNAPSHOT_FUND_COMPANY
                CustomizedSnapshotRequestTypeBm.MARKET_VENUE_SELECTOR -> MARKET_VENUE_SELECTOR
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_BOND_STAMDATEN -> SNAPSHOT_BOND_STAMDATEN
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_CERTIFICATE_AUSSTATTUNG -> SNAPSHOT_CERTIFICATE_AUSSTATTUNG
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_KENNZAHLEN_BOND -> SNAPSHOT_KENNZAHLEN_BOND
                CustomizedSnapshotRequestTypeBm.SNAPSHOT_TOP_VOLUME -> SNAPSHOT_TOP_VOLUME
                CustomizedSnapshotRequestTypeBm.EVENTS -> EVENTS
                CustomizedSnapshotRequestTypeBm.COMPANY_PROFILE -> COMPANY_PROFILE
                CustomizedSnapshotRequestTypeBm.MOOD -> MOOD
                CustomizedSnapshotRequestTypeBm.ALTERNATIVES -> ALTERNATIVES
                CustomizedSnapshotRequestTypeBm.COUNT -> COUNT
                // The business DEFAULT also maps one to one and is written to the wire as any.
                CustomizedSnapshotRequestTypeBm.DEFAULT -> DEFAULT
            }
    }

}
