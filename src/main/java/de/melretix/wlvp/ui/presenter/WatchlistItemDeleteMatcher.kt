/*
 * Predicate that matches items whose watchlistItemId equals the given item's, whatever their other
 * fields hold.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

private class WatchlistItemDeleteMatcher(
    private val watchlistItem: WatchlistItemBm,
) : (WatchlistItemBm) -> Boolean {
    /**
     * Compares only the ids with ==, not the whole items.
     */
    override fun invoke(item: WatchlistItemBm) =
        item.watchlistItemId == watchlistItem.watchlistItemId
}
