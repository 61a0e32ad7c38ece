/*
 * Builds a mutable CBWatchListItem from a WatchlistItemBm by setting its properties one by one,
 * turning the BigDecimal amounts into Double and grouping ISIN, WKN and id notation into a nested
 * CBMarketSecurity.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

/**
 * Mapper for [WatchlistItemBm] to [CBWatchListItem]
 */
object WatchListItemMapper : Transform<WatchlistItemBm, CBWatchListItem> {
    /**
     * Transform function of [WatchlistItemBm] to [CBWatchListItem]
     */
    override fun transform(input: WatchlistItemBm?): CBWatchListItem {
        // A null input throws IllegalArgumentException with a message naming the type.
        val item = input
            ?: throw IllegalArgumentException("WatchlistItemBm can't be null")
        val securityItem = CBWatchListItem()
        securityItem.watchListId = item.watchlistId
        securityItem.watchListItemId = item.watchlistItemId
        securityItem.stockExchangeId = item.stockExchangeId
        securityItem.purchaseDate = item.purchaseDate
        securityItem.quantity = item.securityNominalAmount.toDouble()
        securityItem.purchaseExchangeRate = item.buyExchangeRate.toDouble()
        securityItem.purchaseQuotation = item.buyPrice.toDouble()
        securityItem.feeAmount = item.feeAmount.toDouble()
        securityItem.securityCode = item.securityCode
        securityItem.securityCodeType = item.securityCodeType
        securityItem.risk = item.risk
        securityItem.interest = item.interest
        // The WKN is stored as homeCode, and the id notation is set on the created security inside
        // apply.
        securityItem.marketSecurity = CBMarketSecurity(
            isin = item.isin,
            homeCode = item.wkn
        ).apply {
            defaultIdnotation = item.idNotation
        }
        securityItem.type = item.type
        securityItem.currency = item.currency
        securityItem.toolSecurityType = item.toolSecurityType
        return securityItem
    }
}
