package de.melretix.module.accounts.model.event

import de.melretix.core.eventbus.events.CCBaseEvent

/**
 * Posted when the request for the PFM categories has ended; isFailed is true when no categories
 * could be loaded.
 */
class PfmCategoryEvent(sender: Any?, val isFailed: Boolean = false) : CCBaseEvent() {
    init {
        this.sender = sender
    }
}
