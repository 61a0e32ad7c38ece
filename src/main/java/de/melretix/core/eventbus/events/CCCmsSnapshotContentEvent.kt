/*
 * Snapshot content event; a missing sender argument leaves the sender as "n/a".
 */
package de.melretix.core.eventbus.events

class CCCmsSnapshotContentEvent : CCBaseEvent, CCEventbusEvent {

    constructor() {
        sender = "n/a"
    }

    constructor(sender: String) {
        this.sender = sender
    }

}
