/*
 * Event carrying only the nullable id of one watchlist item.
 */
package de.melretix.wlvp.base.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent

class CBWatchlistItemErrorEvent(val itemId: Long?) : CCBaseEvent()
