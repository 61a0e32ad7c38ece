/*
 * Computes each watchlist item's buy value, current value, profit and intraday figures, writes
 * them onto the CBWatchListItem, and folds them into running totals copied onto the WatchlistBm.
 * Totals grow by the difference between the new item values and those the item held before, so
 * recalculating an item after a price update replaces its earlier share. The totals live in this
 * instance's fields, so one calculator must see every item and update of one watchlist.
 */
package de.melretix.wlvp.base.domain.models.watchlist

import de.melretix.module.marketdata.v2.domain.models.SecurityType

/**
 * This calculator is responsible for calculating the values of a watchlist item.
 */
class CBWatchListCalculator {
    /**
     * Running sums over all calculate calls; each call adds only one item's change, never a full
     * recomputation.
     */
    private var totalChange = 0.0
    private var totalProfit = 0.0
    private var profitPercent = 0.0
    private var totalCost = 0.0
    private var totalValue = 0.0
    private var valuePercent = 0.0
    private var totalDayValue = 0.0

    /**
     * This method calculates the unit factor based on the given unit price.
     */
    private fun unitFactor(unit: String?): Double? {
        var factor: Double? = 1.0
        try {
            // Only the unit "percent" scales by 0.01: a price of 98 on quantity 1000 gives 1000 *
            // 98 * 0.01 = 980. Any other unit, including null, gives 1.0.
            factor = if ("percent" == unit) 0.01 else 1.0
        } catch (e: Exception) {
            // Ignore
        }

        return factor
    }


    /**
     * Calculate the percent.
     */
    fun percentOf(percent: Double?, of: Double): Double {
        var result = 0.0
        try {
            percent?.let {
                // A null or zero percent yields 0.0; 5 percent of 2000 yields 100.
                if (percent != 0.0) result = of * percent / 100
            }
        } catch (e: Exception) {
            // Ignore
        }

        return result
    }


    /**
     * Calculate the single watchlist item. It adds the changes of the single item to the total watchlist.
     */
    fun calculate(watchList: WatchlistBm, watchListItem: CBWatchListItem) {
        val security = watchListItem.marketSecurity

        // Do the calculation
        val itemTaken: Double?
        val itemDayTaken: Double?

        val price = if(security!!.priceInEUR != null) security.priceInEUR else 0.0
        val dayPrice = if(security.price != null) security.price else 0.0

        val unitFactor = unitFactor(security.unitPrice)!!

        val quantity = watchListItem.quantity
        val denominator = watchListItem.purchaseExchangeRate
        val rate = watchListItem.purchaseQuotation
        val feeAmount = watchListItem.feeAmount

        // With a nonzero filteredConversionRate, previousLast is divided by it: 110 at rate 1.1
        // gives 100. With a rate of 0, previousLast is used as it is.
        var previousLastFixed: Double = security.previousLast ?: 0.0
        if (security.filteredConversionRate != 0.0) {
            previousLastFixed = if (security.previousLast != null && security.previousLast != 0.0)
                security.previousLast!! / security.filteredConversionRate else 0.0
        }

        // Purchase price per unit: the quotation divided by the purchase exchange rate if that is
        // nonzero, else by filteredConversionRate, else the raw quotation. Quotation 55 at rate
        // 1.1 gives 50; a zero quotation gives 0.
        val conversionRate =  if (denominator != 0.0) {
            if (watchListItem.purchaseQuotation != 0.0)
                watchListItem.purchaseQuotation / denominator else 0.0
        } else if (security.filteredConversionRate != 0.0) {
            if (watchListItem.purchaseQuotation != 0.0) watchListItem.purchaseQuotation / security.filteredConversionRate else 0.0
        } else
            rate

        // A quantity of zero or less leaves the item and the totals untouched.
        if (quantity > 0.0) {
            // Quantity 10, unit price 50, factor 1 and fee 5 give a cost of 505; price 60 gives
            // itemSum 600, profit 95 and perfChange 100 * 95 / 505 ≈ 18.8.
            val itemEk = quantity * conversionRate * unitFactor + feeAmount
            val itemSum = price!! * quantity * unitFactor
            val itemDaySum = previousLastFixed * quantity * unitFactor

            itemTaken = itemSum - itemEk
            itemDayTaken = itemSum - itemDaySum
            val itemPer = price * quantity * unitFactor
            val itemDayPer = quantity * dayPrice!! * unitFactor

            val _itemPer = if (itemEk == 0.0) 0.0 else 100 * (itemTaken / itemEk)

            // These deltas subtract what the item stored last time. If the cost stays at 505, the
            // cost delta is 0 and totalCost does not grow again.
            val _itemDayPer = itemPer - watchListItem.worthInEur
            val _itemDayTaken = itemDayTaken - watchListItem.intradayNetChange
            val _itemEk = itemEk - watchListItem.buyValue

            val _itemSum = itemDaySum - watchListItem.intradayBuyValue
            val _itemTaken = itemTaken - watchListItem.netChange

            // Must follow the delta steps, because it overwrites the previous values they read.
            watchListItem.buyValue = itemEk
            watchListItem.sellValue = itemSum
            watchListItem.intradayBuyValue = itemDaySum
            watchListItem.netChange = itemTaken
            watchListItem.perfChange = _itemPer
            watchListItem.intradayNetChange = itemDayTaken
            watchListItem.worth = itemDayPer
            watchListItem.worthInEur = itemPer

            // Turns each performance percentage into an amount of the current value itemSum.
            watchListItem.absPerfPercent = percentOf(security.perfPercent, itemSum)
            watchListItem.absPerfPercent1M = percentOf(security.performancePctW4, itemSum)
            watchListItem.absPerfPercent1Y = percentOf(security.performancePctW52, itemSum)
            watchListItem.absPerfPercent1W = percentOf(security.performancePctW1, itemSum)
            watchListItem.absPerfPercentCY = percentOf(security.performancePctCy, itemSum)
            watchListItem.absPerfPercent3Y = percentOf(security.performancePctY3, itemSum)

            // Indices still get their item values but stay out of the totals.
            if (SecurityType.INDICES != security.securityType) {

                // Calculate watchlist data
                totalChange += _itemDayPer
                val _totalChange = totalChange
                totalProfit += _itemTaken

                totalCost += _itemEk
                val _totalCost = totalCost
                totalValue += _itemDayTaken
                val _totalValue = totalValue
                totalDayValue += _itemSum
                val _totalDayValue = totalDayValue

                // Zero denominators give 0 percent instead of NaN or infinity.
                profitPercent = if (_totalCost == 0.0) 0.0 else (totalProfit / totalCost * 100)
                valuePercent = if (_totalDayValue == 0.0) 0.0 else totalValue / totalDayValue * 100

                // Put values to item
                watchList.totalWorthInEur = _totalChange
                watchList.netChangeInEur = totalProfit
                watchList.totalBuyValueInEur = _totalCost
                watchList.intradayNetChangeInEur = _totalValue
                watchList.totalIntradayBuyValueInEur = _totalDayValue
                watchList.totalIntradayPerChange = valuePercent
                watchList.totalPerChange = profitPercent
            }
        }
        // Set even when the quantity skipped all calculation.
        watchList.isCalculated = true

    }
}
