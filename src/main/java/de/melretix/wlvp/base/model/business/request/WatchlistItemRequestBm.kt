/*
 * Request identifying a customer and a watchlist.
 */
package de.melretix.wlvp.base.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Unlike WatchlistDeleteRequestBm, customerNumber here may be null.
 */
data class WatchlistItemRequestBm(
    override val customerNumber: String?,
    val watchlistId: Long
) : BaseRequestBm
