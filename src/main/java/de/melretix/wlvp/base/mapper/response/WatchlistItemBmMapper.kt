package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import java.math.BigDecimal

/**
 * Turns a stored item into a WatchlistItemBm whose derived values start at zero. Those values are
 * later filled from live prices by WatchlistItemCalculationMapper.
 */
object WatchlistItemBmMapper : Transform<CBWatchListItem, WatchlistItemBm> {

    override fun transform(item: CBWatchListItem?): WatchlistItemBm {
        require(item != null) { "WatchlistItemBm can't be null" }

        // A missing watchListId becomes 0 and a missing market price becomes zero. orderOfTrading
        // is always null here, and changedPrice holds the purchase exchange rate.
        return WatchlistItemBm(
            watchListId = item.watchListId ?: 0,
            watchListItemId = item.watchListItemId,
            securityCodeType = item.securityCodeType,
            securityCode = item.securityCode,
            orderOfTrading = null,
            stockExchangeId = item.stockExchangeId,
            purchaseDate = item.purchaseDate,
            purchasePrice = BigDecimal(item.purchaseQuotation.toString()),
            amount = BigDecimal(item.quantity.toString()),
            feeAmount = BigDecimal(item.feeAmount.toString()),
            currentPrice = item.marketSecurity?.price?.let { BigDecimal(it.toString()) }
                ?: BigDecimal.ZERO,
            currency = item.marketSecurity?.currency,
            changedPrice = BigDecimal(item.purchaseExchangeRate.toString()),
            idnotation = item.marketSecurity?.defaultIdnotation,
            isin = item.marketSecurity?.isin,
            homeCode = item.marketSecurity?.homeCode,
            name = item.marketSecurity?.securityName,
            shortname = item.marketSecurity?.shortName,
            interest = item.interest,
            risk = item.risk,
            currentValue = BigDecimal.ZERO,
            investedCapital = BigDecimal.ZERO,
            previousPrice = BigDecimal.ZERO,
            itemOverallPerformancePercentage = BigDecimal.ZERO
        )
    }
}
