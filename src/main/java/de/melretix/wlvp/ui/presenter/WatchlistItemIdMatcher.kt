/*
 * Predicate that matches watchlist items whose watchlistItemId equals that of the item given at
 * construction.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

private class WatchlistItemIdMatcher(private val updatedItem: WatchlistItemBm) : (WatchlistItemBm) -> Boolean {
    override fun invoke(it: WatchlistItemBm) = it.watchlistItemId == updatedItem.watchlistItemId
}
