/*
 * Holds one watchlist entry as a single mutable record that can travel between Android components.
 * It combines the purchase details (price, nominal amount, fees, exchange rate), the security's
 * identifiers, its live quote, its percentage and absolute performance over fixed periods, and the
 * item's computed current, previous-day and overall values. Most fields are nullable and default
 * to null, so a partly filled item, for example one with no quote loaded yet, is still valid.
 */
package de.melretix.wlvp.base.model.business.response

import android.os.Parcelable
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the primary constructor, so every property listed
 * here is written to and read back from the parcel. The amounts that are never null start at zero,
 * except securityNominalAmount and buyExchangeRate, which start at one so that multiplying by them
 * leaves a value unchanged. As a data class, equals, hashCode and copy cover all these properties,
 * mutable ones included, so changing any field also changes the item's equality and hash.
 */
@Parcelize
data class WatchlistItemBm(
    var watchlistId: Long = 0,
    val watchlistItemId: Long? = null,
    var securityCodeType: String? = null,
    var securityCode: String? = null,
    var stockExchangeName: String? = null,
    var stockExchangeId: String? = null,
    var purchaseDate: String? = null,
    var buyPrice: BigDecimal = BigDecimal.ZERO,
    var securityNominalAmount: BigDecimal = BigDecimal.ONE,
    var feeAmount: BigDecimal = BigDecimal.ZERO,
    var currentPrice: BigDecimal = BigDecimal.ZERO,
    var currency: CBCurrency? = null,
    var buyExchangeRate: BigDecimal = BigDecimal.ONE,

    //Stock Information
    var idNotation: String? = null,
    var isin: String? = null,
    var wkn: String? = null,
    var idOsi: String? = null,
    var securityName: String? = null,
    var securityShortName: String? = null,
    var idUnitPrice: String? = null,


    //Real Time Data
    var performance: BigDecimal? = null,
    var performancePct: BigDecimal? = null,
    var isRealTime: Boolean? = null,
    var dateTimePrice: String? = null,
    var first: BigDecimal? = null,
    var dayHigh: BigDecimal? = null,
    var dayLow: BigDecimal? = null,
    var marketOpen: Boolean? = null,
    var currencyFactor: BigDecimal? = null,

    //Performance Data
    var performancePctCy: BigDecimal? = null,
    var performancePctW1: BigDecimal? = null,
    var performancePctW4: BigDecimal? = null,
    var performancePctW52: BigDecimal? = null,
    var performancePctY3: BigDecimal? = null,
    var performancePctM3: BigDecimal? = null,
    var performancePctM6: BigDecimal? = null,
    var performanceAbsW1: BigDecimal? = null,
    var performanceAbsW4: BigDecimal? = null,
    var performanceAbsW52: BigDecimal? = null,
    var performanceAbsM3: BigDecimal? = null,
    var performanceAbsM6: BigDecimal? = null,
    var performanceAbsCy: BigDecimal? = null,
    var performanceAbsY3: BigDecimal? = null,

    // Properties for performance calculation
    var previousLast: BigDecimal = BigDecimal.ZERO,

    //Stock Data
    var type: SecurityType? = null,
    var interest: Int? = null,
    var risk: Int? = null,

    //Others
    var contributorCode: String? = null,
    var toolSecurityType: String? = null,
    var isSavingsPlanTradable: Boolean = false,

    //Properties for item's performance calculation
    var currentPerformancePeriod: WlvpItemPerformancePeriod = WlvpItemPerformancePeriod.INTRADAY,

    //for current item performance value
    var currentValue: BigDecimal = BigDecimal.ZERO,

    //for previous Day performance value
    var previousDayValue: BigDecimal = BigDecimal.ZERO,

    //for overall performance
    var investedCapital: BigDecimal = BigDecimal.ZERO,
    var itemOverallPerformance: BigDecimal = BigDecimal.ZERO,
    var itemOverallPerformancePercentage: BigDecimal = BigDecimal.ZERO
) : Parcelable
