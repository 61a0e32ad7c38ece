/*
 * Names a watchlist for export.
 */
package de.melretix.wlvp.base.model.business.request

/**
 * Only the name is required; watchlistId and depotNumber default to null.
 */
data class WatchlistExportRequestBm(
    val watchlistName: String,
    val watchlistId: Long? = null,
    val depotNumber: String? = null
)
