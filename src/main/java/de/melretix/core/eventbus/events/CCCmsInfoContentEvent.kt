/*
 * Info content event; without a sender argument the sender defaults to "n/a".
 */
package de.melretix.core.eventbus.events

class CCCmsInfoContentEvent : CCBaseEvent, CCEventbusEvent {


    constructor() {
        sender = "n/a"
    }

    constructor(sender: String) {
        this.sender = sender
    }


}
