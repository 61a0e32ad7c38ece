/*
 * Handles a successful add: unlocks sorting, confirms with the item and watchlist names, then
 * reloads the watchlist.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

internal suspend fun WatchlistDetailsPresenter.sendWatchlistItemAddRequestConfirmation(
    watchListItem: WatchlistItemBm
) {
    detailsView?.setSortingLocked(false)
    val itemName = watchListItem.securityName ?: watchListItem.securityShortName
    // Falls back to an empty name when watchlists is null or has no entry for watchlistId.
    val watchlistName = watchlists?.find { it.watchListId == watchlistId }?.watchListName ?: ""
    detailsView?.showConfirmation(itemName, watchlistName)
    loadWatchlist(watchlistId)
}
