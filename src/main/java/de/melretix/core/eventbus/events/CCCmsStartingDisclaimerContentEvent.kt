/*
 * Starting disclaimer content event; the argument-free constructor marks the sender as "n/a".
 */
package de.melretix.core.eventbus.events

class CCCmsStartingDisclaimerContentEvent : CCBaseEvent, CCEventbusEvent {

    constructor() {
        sender = "n/a"
    }

    constructor(sender: String) {
        this.sender = sender
    }

}
