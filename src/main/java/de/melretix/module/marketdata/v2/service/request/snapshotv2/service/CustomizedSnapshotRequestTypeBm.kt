/*
 * Lists the snapshot request kinds for business code, without serialization names.
 * CustomizedSnapshotRequestType.fromBusiness turns each one into its wire counterpart.
 */
package de.melretix.module.marketdata.v2.service.request.snapshotv2.service

/**
 * Defines the types of requests  for the customized snapshot BM.
 */
 enum class CustomizedSnapshotRequestTypeBm {
    /**
     * Conversion matches constants by name, not by ordinal, so reordering them here has no effect
     * on it, but each new constant needs its own fromBusiness branch.
     */
    PRICE_DETAILS,
    SNAPSHOT_PERFORMANCE,
    SNAPSHOT_MACD,
    SNAPSHOT_SCREENER,
    SNAPSHOT_FUNDAMENTAL,
    SNAPSHOT_MORNING_STAR,
    SNAPSHOT_HEADER,
    TOPS,
    FLOPS,
    KEYFIGURE,
    SNAPSHOT_CHART_STATIC,
    SNAPSHOT_CHART_INTERACTIVE,
    HISTORY_BOLLINGER,
    HISTORY_MACD,
    SNAPSHOT_TOP_POSITIONS,
    SNAPSHOT_FUND_PROSPECTUS,
    SNAPSHOT_FUND_CONDITION,
    SNAPSHOT_FUND_PROFILE,
    SNAPSHOT_FUND_COMPANY,
    MARKET_VENUE_SELECTOR,
    SNAPSHOT_BOND_STAMDATEN,
    SNAPSHOT_CERTIFICATE_AUSSTATTUNG,
    SNAPSHOT_KENNZAHLEN_BOND,
    SNAPSHOT_TOP_VOLUME,
    EVENTS,
    COMPANY_PROFILE,
    MOOD,
    ALTERNATIVES,
    COUNT,
    DEFAULT,
}
