package de.melretix.wlvp.base.utils

import de.melretix.core.utilities.divideScaled
import de.melretix.core.utilities.orZero
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.business.response.ExchangeRateBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.business.response.WatchlistKpiBm
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Helper class to calculate the Watchlist KPIs. The orders of the calculation is important, since the more general KPIs
 * are components of other more specific KPIs and so are getting reused during the calculation.
 */
object WatchlistKpiCalculation {


    /**
     * Sums all of the given [accountBalances] and converts the currency of each account balance according to the given [exchangeRates]
     * that have to contain an entry for each of the different currencies the account balances can be in.
     *
     * @param accountBalances list of account balances.
     * @param exchangeRates exchange rates that can be used to convert any currency in the given [accountBalances] to the
     * target currency, in this case to EUR.
     *
     * @return the sum of all given account balances in EUR, or null if [accountBalances] is null or an account balance
     * in another currency has no matching exchange rate
     */
    private fun sumBalancesInEur(
            accountBalances: List<WatchlistAccountBalanceBm>?,
            exchangeRates: List<ExchangeRateBm>?
    ): BigDecimal? {
        // Null accountBalances yields null, while an empty list yields zero. Balances with a null
        // amount are counted as zero in the fold.
        return accountBalances?.map {
            if (it.currency == CBCurrency.EUR) {
                it.amount
            } else if (exchangeRates == null) {
                // This return leaves sumBalancesInEur itself, not just the lambda. A single
                // unconvertible balance makes the whole sum null instead of being skipped.
                return null
            } else {
                // If rates are duplicated, the first match wins. The amount is divided by the rate
                // and keeps the amount's scale, e.g. 100.00 at rate 1.25 gives 80.00.
                val matchingRate = exchangeRates.firstOrNull { exchangeRate ->
                    exchangeRate.currency == it.currency
                } ?: return null
                // rounds to the nearest neighbour, ties to the even one
                it.amount?.divide(matchingRate.rate, RoundingMode.HALF_EVEN)
            }
        }?.fold(BigDecimal.valueOf(0L)) { total, next ->
            total.add(next ?: BigDecimal.ZERO)
        }
    }

    /**
     * Calculates the [WatchlistKpiBm] from the provided rate and account information.
     *
     * @param watchlistItems List of the watchlist.
     * @param accountBalances List of the account balances. The account balances get converted to EUR using the
     * [exchangeRates].
     * @param exchangeRates exchange rates between the different currencies of the Cash accounts and EUR, matched with
     * the [accountBalances] by currency.
     */
    fun calculateKpi(
            watchlistItems: List<WatchlistItemBm>,
            accountBalances: List<WatchlistAccountBalanceBm>?,
            exchangeRates: List<ExchangeRateBm>?
    ): WatchlistKpiBm {
        // Any exception in the steps below yields a default WatchlistKpiBm, which discards every
        // partially computed value.
        return try {
            // May be null. It is treated as zero for totalValue, but passed on unchanged as
            // cashInEur.
            val cashInEur = sumBalancesInEur(accountBalances, exchangeRates)
            // With empty watchlistItems every sum is zero, so both percent KPIs below come out
            // null.
            val currentValueSum = watchlistItems.map { it.currentValue }.fold(BigDecimal.valueOf(0L)) { total, next -> total.add(next) }
            val previousDayValueSum = watchlistItems.map { it.previousDayValue }.fold(BigDecimal.valueOf(0L)) { total, next -> total.add(next) }
            // Cash enters only the total value. The performance KPIs are computed from the
            // products alone.
            val kpiTotalValue = cashInEur.orZero() + currentValueSum
            val kpiInvestedCapital = watchlistItems.map { it.investedCapital }.fold(BigDecimal.valueOf(0L)) { total, next -> total.add(next) }
            val kpiOverallPerformanceValue = currentValueSum - kpiInvestedCapital
            // Relative to invested capital, e.g. current 110 and invested 100 give 10.
            val kpiOverallPerformancePercent = try {
                ((currentValueSum - kpiInvestedCapital).divideScaled(kpiInvestedCapital) * BigDecimal(100))
            } catch (e: ArithmeticException) {
                // if kpiInvestedCapital is zero we run into this exeption, but have to continue.
                null
            }
            // Uses the previous day's sum as the base, e.g. current 105 and previous 100 give 5.
            val kpiDailyPerformancePercent = try {
                ((currentValueSum - previousDayValueSum).divideScaled(previousDayValueSum) * BigDecimal(100))
            } catch (e: ArithmeticException) {
                // if previousDayValue is zero we run into this exeption, but have to continue.
                null
            }
            val kpiDailyPerformance = currentValueSum - previousDayValueSum
            WatchlistKpiBm(
                    totalInvestedCapital = kpiInvestedCapital,
                    overallPerformance = kpiOverallPerformanceValue,
                    overallPerformancePercent = kpiOverallPerformancePercent,
                    intradayPerformancePercent = kpiDailyPerformancePercent,
                    intradayPerformance = kpiDailyPerformance,
                    currentTotalValue = currentValueSum,
                    totalNetWorth = kpiTotalValue,
                    totalAccountBalance = cashInEur
            )
        } catch (e: Exception) {
            // if the KPIs can't be calculated, provide an object with default values.
            WatchlistKpiBm()
        }
    }
}
