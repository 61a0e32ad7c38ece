/*
 * Watchlist teaser content event; with no sender passed, the sender becomes "n/a".
 */
package de.melretix.core.eventbus.events

class CCCmsWatchlistTeaserContentEvent : CCBaseEvent, CCEventbusEvent {

    constructor() {
        sender = "n/a"
    }

    constructor(sender: String) {
        this.sender = sender
    }

}
