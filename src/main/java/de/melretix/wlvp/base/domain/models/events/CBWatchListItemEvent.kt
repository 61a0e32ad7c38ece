package de.melretix.wlvp.base.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem

/**
 * The items of one watchlist (type 1: initial data) or a price update of them (type 2).
 * The senders (CBWLItemsHandler, CBWatchlistMediatorImpl) pass the watchlist's id.
 */
class CBWatchListItemEvent : CCBaseEvent {
    private val type: Int
    val items: List<CBWatchListItem>?
    val watchlistId: Long?
    var handled = false

    /**
     * Whether the items come from stored data instead of a fresh answer (the watchlist screen
     * then shows a toast). No sender sets it yet, so it stays false.
     */
    var isCachedData = false

    constructor(type: Int, items: List<CBWatchListItem>?, watchlistId: Long?) {
        this.type = type
        this.items = items
        this.watchlistId = watchlistId
    }

    /**
     * Items stay null with this constructor, so receivers must allow a null list.
     */
    constructor(type: Int, watchlistId: Long?) {
        this.type = type
        items = null
        this.watchlistId = watchlistId
    }

    fun isInitialData(): Boolean {
        // Type 1 marks the initial data
        return type == 1
    }

    companion object
}
