/*
 * Event carrying only a sender, which the initializer stores into the inherited sender field.
 */
package de.melretix.core.eventbus.events

class CBCmsGuidedOrderContent(
    sender: Any?
) : CCBaseEvent(), CCEventbusEvent {

    init {
        this.sender = sender
    }
}
