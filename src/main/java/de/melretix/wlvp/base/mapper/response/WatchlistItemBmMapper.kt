/*
 * Builds the business watchlist item from a stored watchlist item. It copies the ids, the purchase
 * data and the identifiers of the market security. Purchase quotation, quantity, fee amount and
 * purchase exchange rate become BigDecimal through their printed form. currentValue,
 * investedCapital, previousLast and itemOverallPerformancePercentage start at zero.
 * WatchlistItemCalculationMapper later recomputes all of these except previousLast once prices are
 * known.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import java.math.BigDecimal

object WatchlistItemBmMapper : Transform<CBWatchListItem, WatchlistItemBm> {

    /**
     * A null item throws IllegalArgumentException, so callers must filter out nulls first.
     */
    override fun transform(item: CBWatchListItem?): WatchlistItemBm {
        require(item != null) { "WatchlistItemBm can't be null" }

        // A missing watchListId becomes 0 and a missing market price becomes zero. stockExchangeName
        // is always null here, and buyExchangeRate holds the purchase exchange rate.
        return WatchlistItemBm(
            watchlistId = item.watchListId ?: 0,
            watchlistItemId = item.watchListItemId,
            securityCodeType = item.securityCodeType,
            securityCode = item.securityCode,
            stockExchangeName = null,
            stockExchangeId = item.stockExchangeId,
            purchaseDate = item.purchaseDate,
            buyPrice = BigDecimal(item.purchaseQuotation.toString()),
            securityNominalAmount = BigDecimal(item.quantity.toString()),
            feeAmount = BigDecimal(item.feeAmount.toString()),
            currentPrice = item.marketSecurity?.price?.let { BigDecimal(it.toString()) }
                ?: BigDecimal.ZERO,
            currency = item.marketSecurity?.currency,
            buyExchangeRate = BigDecimal(item.purchaseExchangeRate.toString()),
            idNotation = item.marketSecurity?.defaultIdnotation,
            isin = item.marketSecurity?.isin,
            wkn = item.marketSecurity?.homeCode,
            securityName = item.marketSecurity?.securityName,
            securityShortName = item.marketSecurity?.shortName,
            interest = item.interest,
            risk = item.risk,
            currentValue = BigDecimal.ZERO,
            investedCapital = BigDecimal.ZERO,
            previousLast = BigDecimal.ZERO,
            itemOverallPerformancePercentage = BigDecimal.ZERO
        )
    }
}
