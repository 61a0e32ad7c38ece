package de.melretix.wlvp.base.model.business.response

/**
 * Business data holder of watchlist delete response
 *
 * @property watchlistId [Long] watchlist ID
 */
@SuppressWarnings("EmptyCode")
data class WatchlistDeleteResponseBm(private var watchlistId: Long = 0L)
