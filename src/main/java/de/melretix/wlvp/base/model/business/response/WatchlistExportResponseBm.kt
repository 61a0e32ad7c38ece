package de.melretix.wlvp.base.model.business.response

/**
 * Business data holder of watchlist export response
 *
 * @property watchlistId [Long] watchlist ID
 * @property isPartiallyExecuted [Boolean] indicator if watchlist export was partially executed
 */
data class WatchlistExportResponseBm(
    val watchlistId: Long,
    val isPartiallyExecuted: Boolean
)
