/*
 * Maps a legacy watchlist item to the REST update request, normalising ID_NOTATION security codes
 * and carrying over purchase, quantity, fee and currency data.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.service.rest.request.WatchlistUpdateRequest

class WatchlistRestItemUpdateRequestMapper : Transform<CBWatchListItem, WatchlistUpdateRequest> {

    /**
     * The currency is sent through value(), or as null when the item has none.
     */
    override fun transform(item: CBWatchListItem?): WatchlistUpdateRequest {
        // A null item throws IllegalArgumentException.
        require(item != null) { "CBWatchListItem can't be null" }

        val securityCode = item.securityCode.let {
            val idNotation =
                "ID_NOTATION" == item.securityCodeType

            // ID_NOTATION codes get a leading underscore unless they are empty or already
            // prefixed: "123" becomes "_123" and "_123" stays as it is. Codes of other types pass
            // unchanged.
            if (idNotation && !it.isNullOrEmpty() && it[0] != '_') "_$it"
            else it
        }

        // A missing purchase date defaults to the current date formatted as yyyy-MM-dd.
        // userComment is always null.
        return WatchlistUpdateRequest(
            watchlistId = item.watchListId,
            securityCode = securityCode,
            securityCodeType = item.securityCodeType,
            tradingPlatform = item.stockExchangeId,
            buyDate = item.purchaseDate
                ?: CCDateFormatter.formatCurrentDate("yyyy-MM-dd"),
            buyPrice = item.purchaseQuotation,
            quantity = item.quantity,
            feeAmount = item.feeAmount,
            currency = item.currency?.value(),
            buyExchangeRate = item.purchaseExchangeRate,
            userComment = null,
            toolSecurityType = item.toolSecurityType,
        )
    }
}
