/*
 * Request naming the customer and the watchlist to delete.
 */
package de.melretix.wlvp.base.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * customerNumber is a non-null String here, with no default.
 */
data class WatchlistDeleteRequestBm(
    override val customerNumber: String,
    val watchlistId: Long
) : BaseRequestBm
