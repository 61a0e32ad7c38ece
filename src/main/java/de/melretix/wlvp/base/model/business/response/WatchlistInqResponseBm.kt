package de.melretix.wlvp.base.model.business.response

/**
 * Business data holder of watchlist inquiry response
 *
 * @property watchlistId [Long] watchlist ID
 * @property watchlistName [String] watchlist name
 * @property items [List] list of watchlist items
 */
data class WatchlistInqResponseBm(
    val watchlistId: Long = 0L,
    val watchlistName: String? = null,
    val items: List<WatchlistItemBm>? = null
)
