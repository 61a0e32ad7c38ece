package de.melretix.wlvp.base.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem

class CBWatchListItemEvent : CCBaseEvent {
    private val type: Int
    val items: List<CBWatchListItem>?
    val timestamp: Long?
    var handled = false

    constructor(type: Int, items: List<CBWatchListItem>?, timestamp: Long?) {
        this.type = type
        this.items = items
        this.timestamp = timestamp
    }

    /**
     * Items stay null with this constructor, so receivers must allow a null list.
     */
    constructor(type: Int, timestamp: Long?) {
        this.type = type
        items = null
        this.timestamp = timestamp
    }

    fun isInitialData(): Boolean {
        // Type 1 marks the initial data
        return type == 1
    }

    companion object
}
