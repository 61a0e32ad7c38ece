/*
 * Business contract for watchlists and their items; no method takes a customer number. It mixes
 * two error styles. Adding items, bulk deletion and creation are declared to throw
 * ErrorResponseBm, while single-item delete and update, rename and watchlist deletion return
 * ResultData. fetchWatchlists and fetchWatchlistItems declare neither style. Callers therefore
 * need try/catch for the first group and a ResultData check for the second.
 */
package de.melretix.wlvp.base.service

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistInqResponseBm

interface WatchlistService {

    suspend fun fetchWatchlists(): List<WatchlistBm>

    @Throws(ErrorResponseBm::class)
    suspend fun addWatchlistItem(item: CBWatchListItem, watchlistId: Long): Long

    @Throws(ErrorResponseBm::class)
    suspend fun deleteWatchlistItems(
        items: List<CBWatchListItem>,
        watchlistId: Long
    )

    @Throws(ErrorResponseBm::class)
    suspend fun addWatchlistItems(items: List<CBWatchListItem>, watchlistId: Long)

    suspend fun deleteWatchlistItem(item: CBWatchListItem): ResultData<Unit>

    suspend fun updateWatchlistItem(item: CBWatchListItem): ResultData<Unit>

    /**
     * Performs the inquiry for a watchlist item
     * @param request The inquiry request holding the watchlist item details
     * @return The response of the inquiry call
     */
    suspend fun fetchWatchlistItems(request: WatchlistItemRequestBm): WatchlistInqResponseBm

    /**
     * Takes the watchlist id as a Long, while the REST update route expects an Int.
     */
    suspend fun updateWatchlist(watchlistId: Long, name: String): ResultData<Unit>

    @Throws(ErrorResponseBm::class)
    suspend fun createWatchlist(name: String): Long

    suspend fun deleteWatchlist(request: WatchlistDeleteRequestBm): ResultData<Long>
}
