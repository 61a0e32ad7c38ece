/*
 * Holds the market data for one security in a watchlist's initial data as an immutable Kotlin data
 * class, with no behavior beyond what the compiler generates.
 */
package de.melretix.wlvp.base.domain.models.watchlist

import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import java.math.BigDecimal

/**
 * Every property defaults to null, except isSavingsPlanTradable, which defaults to false, so
 * callers can build an instance from any subset of named arguments and must null-check each value
 * before use. The generated equals compares every property, and BigDecimal.equals is
 * scale-sensitive: two instances whose price is 1.0 and 1.00 are not equal, although compareTo
 * would report those prices as the same.
 */
data class WatchlistInitDataSecurityResponseBm(
    val securityType: SecurityType? = null,
    val requestId: String? = null,
    val securityCode: String? = null,
    val securityCodeType: String? = null,
    val idNotation: String? = null,
    val isin: String? = null,
    val wkn: String? = null,
    val fullName: String? = null,
    val shortName: String? = null,
    val price: BigDecimal? = null,
    val openingPrice: BigDecimal? = null,
    val idUnitPrice: String? = null,
    val stockExchangeId: String? = null,
    val exchangeName: String? = null,
    val performance: BigDecimal? = null,
    val realtime: Boolean? = null,
    val perfPercent: BigDecimal? = null,
    val currency: CBCurrency? = null,
    val dateTimePrice: String? = null,
    val conversionRate: BigDecimal? = null,
    val performancePctCy: BigDecimal? = null,
    val performancePctW1: BigDecimal? = null,
    val performancePctW4: BigDecimal? = null,
    val performancePctW52: BigDecimal? = null,
    val performancePctY3: BigDecimal? = null,
    val previousLast: BigDecimal? = null,
    val idSubSecurityType: Int? = null,
    val marketOpen: Boolean? = null,
    val dayHigh: BigDecimal? = null,
    val dayLow: BigDecimal? = null,
    val idOsi: String? = null,
    val interest: Int? = null,
    val risk: Int? = null,
    val performancePctM3: BigDecimal? = null,
    val performancePctM6: BigDecimal? = null,
    val performanceAbsW1: BigDecimal? = null,
    val performanceAbsW4: BigDecimal? = null,
    val performanceAbsW52: BigDecimal? = null,
    val performanceAbsM3: BigDecimal? = null,
    val performanceAbsM6: BigDecimal? = null,
    val performanceAbsCy: BigDecimal? = null,
    val performanceAbsY3: BigDecimal? = null,
    val isSavingsPlanTradable: Boolean = false
)
