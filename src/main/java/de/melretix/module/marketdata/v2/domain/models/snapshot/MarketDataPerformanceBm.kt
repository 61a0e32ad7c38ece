package de.melretix.module.marketdata.v2.domain.models.snapshot

/**
 * Performance indicators
 *  @property[performancePctCy] Performance in Percent of the current calendar year
 *  @property[performancePctW1] Performance of the last week in percent
 *  @property[performancePctM1] Performance of the last month in percent
 *  @property[performancePctY1] Performance of the last year in percent
 *  @property[performancePctY3] Performance of the last three years in percent
 *  @property[day] Performance of the day in percent
 */
data class MarketDataPerformanceBm(
    var performancePctCy: Double = 0.0,
    var performancePctW1: Double = 0.0,
    var performancePctM1: Double = 0.0,
    var performancePctY1: Double = 0.0,
    var performancePctY3: Double = 0.0,
    var day: Double = 0.0
)
