/*
 * Contract that takes a list of watchlist items and returns one combined initialisation result for
 * them in a single suspend call.
 */
package de.melretix.wlvp.base.service

import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

interface WatchlistItemInitDataService {

    suspend fun initWatchlistItemData(
        watchlistItems: List<WatchlistItemBm>
    ): WatchlistInitDataResponseBm
}
