package de.melretix.wlvp.base.model.business.response

import java.math.BigDecimal

/**
 * Class which represents the business model of the watchlist KPI data.
 */
data class WatchlistKpiBm(
    val totalInvestedCapital: BigDecimal? = null,
    val overallPerformance: BigDecimal? = null,
    val overallPerformancePercent: BigDecimal? = null,
    val intradayPerformancePercent: BigDecimal? = null,
    val intradayPerformance: BigDecimal? = null,
    val currentTotalValue: BigDecimal? = null,
    val totalNetWorth: BigDecimal? = null,
    val totalAccountBalance: BigDecimal? = null
)
