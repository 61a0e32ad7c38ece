/*
 * Refreshes watchlist items that are already loaded with the market data of an init-data response.
 * transform works on a copy of the constructor list, used as a pool of items not yet updated. For
 * each security it takes out of the pool every item whose key, built by matchesSecurity, equals
 * the security's requestId, and overwrites that item's fields in place. So only the first matching
 * security updates an item. The list returned is the constructor's own list of the same item
 * objects: matched items come back updated and unmatched ones unchanged.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orZero
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataSecurityResponseBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.business.response.getCurrentValue
import de.melretix.wlvp.base.model.business.response.getPerformancePercent
import de.melretix.wlvp.base.model.business.response.getPreviousValue
import de.melretix.wlvp.base.model.business.response.getTotalCost

import java.math.BigDecimal

internal class WatchlistItemFromInitMapper(
    private val watchlistItems: List<WatchlistItemBm>
) : Transform<WatchlistInitDataResponseBm, List<WatchlistItemBm>> {

    override fun transform(model: WatchlistInitDataResponseBm?): List<WatchlistItemBm> {
        if (model == null) {
            throw IllegalArgumentException("WatchlistInitDataResponseBm can't be null")
        }
        // toMutableList copies the list but not the items. Shrinking this copy stops a later
        // security from updating an item that is already taken, while changes made to the items
        // show through in the constructor list.
        val watchlistItems = watchlistItems.toMutableList()
        // filter builds its own result list, so removing from the pool inside the inner loop does
        // not disturb the iteration. Several items with the same key can match one security, and
        // each of them is updated.
        model.securities.forEach { security ->
            watchlistItems.filter { security.matchesSecurity(it) }.forEach { itemToRemove ->
                watchlistItems.remove(itemToRemove)
                with(itemToRemove) {
                    // Only type and stockExchangeId keep the item's own value when it is set;
                    // every other field below is overwritten from the security.
                    if (type == null) {
                        type = security.securityType
                    }
                    if (stockExchangeId == null) {
                        stockExchangeId = security.stockExchangeId
                    }
                    stockExchangeName = security.exchangeName
                    idNotation = security.idNotation
                    isin = security.isin
                    wkn = security.wkn
                    idOsi = security.idOsi
                    securityName = security.fullName
                    securityShortName = security.shortName
                    currentPrice = security.price ?: BigDecimal.ZERO
                    currency = security.currency
                    idUnitPrice = security.idUnitPrice
                    performance = security.performance
                    performancePct = security.perfPercent
                    this.isRealTime = security.realtime
                    dateTimePrice = security.dateTimePrice
                    this.first = security.openingPrice
                    this.dayHigh = security.dayHigh
                    this.dayLow = security.dayLow
                    this.marketOpen = security.marketOpen
                    performancePctCy = security.performancePctCy
                    performancePctW1 = security.performancePctW1
                    performancePctW4 = security.performancePctW4
                    performancePctW52 = security.performancePctW52
                    performancePctY3 = security.performancePctY3
                    performancePctM3 = security.performancePctM3
                    performancePctM6 = security.performancePctM6
                    performanceAbsW1 = security.performanceAbsW1
                    performanceAbsW4 = security.performanceAbsW4
                    performanceAbsW52 = security.performanceAbsW52
                    performanceAbsM3 = security.performanceAbsM3
                    performanceAbsM6 = security.performanceAbsM6
                    performanceAbsCy = security.performanceAbsCy
                    performanceAbsY3 = security.performanceAbsY3
                    previousLast = security.previousLast.orZero()
                    interest = security.interest
                    risk = security.risk
                    isSavingsPlanTradable = security.isSavingsPlanTradable
                    // The derived values are computed last, after the price and the other fields
                    // above are set; a null conversionRate is passed as 1. itemOverallPerformance
                    // must follow the two assignments it reads: for example, a currentValue of
                    // 1200 and an investedCapital of 1000 give 200.
                    investedCapital = getTotalCost()
                    currentValue = getCurrentValue(currentExchangeRate = security.conversionRate ?: BigDecimal.ONE)
                    previousDayValue = getPreviousValue(currentExchangeRate = security.conversionRate ?: BigDecimal.ONE)
                    itemOverallPerformance = currentValue.minus(investedCapital)
                    itemOverallPerformancePercentage = getPerformancePercent()
                }
            }
        }
        return this.watchlistItems
    }

    private fun WatchlistInitDataSecurityResponseBm.matchesSecurity(
        watchlistItem: WatchlistItemBm
    ): Boolean {
        // Builds the item's key from the security code. An underscore goes in front when the type
        // is ID_NOTATION and the code is non-empty and does not already start with one. A space
        // and the exchange id follow when an exchange id is set. For example, an ID_NOTATION code
        // 12345 on exchange ETR gives "_12345 ETR", and without an exchange it gives "_12345".
        val stockExchangeSuffix =
            if (watchlistItem.stockExchangeId.isNullOrEmpty()) "" else " ${watchlistItem.stockExchangeId}"
        val idType = watchlistItem.securityCode
        val idTypePrefix =
            if ("ID_NOTATION" == watchlistItem.securityCodeType && !idType.isNullOrEmpty() && idType[0] != '_') "_$idType" else idType
        return "${idTypePrefix}${stockExchangeSuffix}" == requestId
    }
}
