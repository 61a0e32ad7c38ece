package de.melretix.wlvp.base.facade

import de.melretix.wlvp.base.domain.models.events.CBWatchListItemEvent
import de.melretix.wlvp.base.domain.models.events.CBWatchlistItemErrorEvent

/**
 * Handler for watchlist item events
 */
interface WatchlistItemsSubscriber {
    /**
     * Callback to receive watchlist item new items/deleted items/updated values
     */
    fun onItemEvent(event: CBWatchListItemEvent)


    /**
     * Callback for exceptions when subscribing to or updating watchlist
     */
    fun onItemError(itemError: CBWatchlistItemErrorEvent)
}
