/*
 * Maps REST watchlists to WatchlistBm and puts an entry with id -1 and an empty name first.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.model.service.rest.response.WatchlistServiceModel

/**
 * Transform a list of WatchlistServiceModel into List<WatchlistBm>
 */
internal object WatchlistRestResponseMapper :
    Transform<List<WatchlistServiceModel>, List<WatchlistBm>> {

    override fun transform(models: List<WatchlistServiceModel>?): List<WatchlistBm> {
        // A null input gives a list holding only that first entry, and a null watchlistId stays
        // null.
        val watchlists = models?.map {
            WatchlistBm(watchListId = it.watchlistId?.toLong(), watchListName = it.watchlistName)
        }?.toMutableList() ?: mutableListOf()
        val overallWatchlist =
            WatchlistBm(watchListId = -1L, watchListName = "")
        watchlists.add(0, overallWatchlist)
        return watchlists
    }
}
