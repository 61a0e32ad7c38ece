/*
 * Applies streamed prices to a fixed list of watchlist items and returns updated copies with
 * recomputed values. The items are given once in the constructor, and each transform call takes a
 * list of prices. Every price is matched to items by idNotation. Items with no matching price come
 * back as unchanged copies. When several prices share an idNotation, the last one in the list
 * wins.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.streaming.model.PriceBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.business.response.getCurrentValue
import de.melretix.wlvp.base.model.business.response.getPerformancePercent
import de.melretix.wlvp.base.model.business.response.getPreviousValue
import de.melretix.wlvp.base.model.business.response.getTotalCost

/**
 * Each transform call copies the items again, so one instance can take repeated price lists
 * without their effects adding up.
 */
class WatchlistItemCalculationMapper(
    private val watchlistItems: List<WatchlistItemBm>
) : Transform<List<PriceBm>, List<WatchlistItemBm>> {

    override fun transform(priceList: List<PriceBm>?): List<WatchlistItemBm> {
        require(priceList != null) { "WatchlistInitDataResponseBm can't be null" }

        // Prices are applied to copies, the items passed in stay unchanged
        val watchlistItemList = watchlistItems.map { it.copy() }

        // Every price is checked against every item, so the cost grows with prices times items.
        priceList.forEach { price ->
            watchlistItemList.filter { price.idNotation == it.idNotation }
                .map { item ->
                    item.apply {
                        currentPrice = price.price
                        performance = price.performance
                        performancePct = price.performancePercent
                        isRealTime = price.isRealtime
                        idUnitPrice = price.idUnitPrice
                        // The item's own currency is kept when it is set. The price's ISO currency
                        // only fills in a missing one.
                        currency = currency ?: price.isoCurrency
                        investedCapital = item.getTotalCost()
                        currentValue = item.getCurrentValue(price.crossrate.price)
                        previousDayValue = item.getPreviousValue(price.crossrate.price)
                        // This reads investedCapital and currentValue from the two assignments
                        // above, so those lines must stay before it.
                        itemOverallPerformance = currentValue.subtract(investedCapital)
                        itemOverallPerformancePercentage = item.getPerformancePercent()
                    }
                }
        }

        return watchlistItemList
    }
}
