/*
 * Maps a watchlists inquiry response to WatchlistBm entries and puts an entry with id -1 and an
 * empty name first, the same shape that WatchlistRestResponseMapper builds.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistsInqResponse

/**
 * Transform MWWatchlistsInqResponse into List<WatchlistBm>
 */
internal object WatchlistsResponseMapper :
    Transform<MWWatchlistsInqResponse, List<WatchlistBm>> {

    override fun transform(response: MWWatchlistsInqResponse?): MutableList<WatchlistBm> {
        // A null response or a null watchlist list gives only the -1 entry.
        val watchlists = response?.watchlist?.map {
            WatchlistBm(watchListId = it.watchlistId, watchListName = it.watchlistName)
        }?.toMutableList() ?: mutableListOf()
        val overallWatchlist =
            WatchlistBm(watchListId = -1L, watchListName = "")
        watchlists.add(0, overallWatchlist)
        return watchlists
    }

}
