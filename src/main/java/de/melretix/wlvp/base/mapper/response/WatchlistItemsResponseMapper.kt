/*
 * Builds a WatchlistInqResponseBm for the watchlist id given to the constructor from a list of
 * REST items. toWatchlistItem maps each item to its position data only, so names, prices and
 * performance are not set here.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.business.response.WatchlistInqResponseBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.service.rest.response.WatchlistItemsResponse

import java.math.BigDecimal

internal class WatchlistItemsResponseMapper(private val watchlistId: Long) :
    Transform<List<WatchlistItemsResponse>, WatchlistInqResponseBm> {

    // item level mapping function
    private fun toWatchlistItem(model: WatchlistItemsResponse?): WatchlistItemBm {
        // A single null element fails the whole transform with IllegalArgumentException.
        requireNotNull(model) {
            "WatchlistItemsResponse can't be null"
        }
        return with(model) {
            // An absent buy price, quantity or fee becomes 0.0, and an absent exchange rate
            // becomes 1.0. BigDecimal.valueOf uses the Double's string form, so 12.5 becomes 12.5
            // with scale 1. An absent quantity gives 0 here, whereas WatchlistItemResponseMapper
            // uses 1.
            WatchlistItemBm(
                watchlistItemId = watchlistItemId?.toLong(),
                securityCodeType = instrumentIdentifierType?.name,
                securityCode = instrumentIdentifier,
                stockExchangeId = tradingPlatform,
                purchaseDate = buyDate,
                buyPrice = BigDecimal.valueOf(buyPrice ?: 0.0),
                securityNominalAmount = BigDecimal.valueOf(quantity ?: 0.0),
                feeAmount = BigDecimal.valueOf(feeAmount ?: 0.0),
                currency = CBCurrency.fromValue(value = currency.orEmpty()),
                buyExchangeRate = BigDecimal.valueOf(buyExchangeRate ?: 1.0),
                contributorCode = contributorCode,
                toolSecurityType = toolSecurityType
            )
        }
    }

    override fun transform(model: List<WatchlistItemsResponse>?): WatchlistInqResponseBm {
        // A null list throws. An empty list gives a result with no items, and the watchlist name
        // is not set.
        requireNotNull(model) {
            "model can't be null"
        }
        return with(model) {
            WatchlistInqResponseBm(
                watchlistId,
                items = map { watchlistItem -> toWatchlistItem(watchlistItem) })
        }
    }
}
