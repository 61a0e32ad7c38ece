/*
 * Event holding a private integer type; it adds no public members of its own.
 */
package de.melretix.wlvp.base.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent

class CBWatchListEvent(private var type: Int) : CCBaseEvent() {
    companion object
}
