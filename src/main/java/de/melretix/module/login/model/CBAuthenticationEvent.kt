package de.melretix.module.login.model

import de.melretix.core.eventbus.events.CCBaseEvent

/**
 * Event carrying an authentication response and its sender.
 */
class CBAuthenticationEvent<T : Any>(
    /**
     * The MWResponse
     */
    var response: T?,
    /**
     * Event Sender
     */
    sender: Any?
) : CCBaseEvent() {

    /**
     * The sender goes only to the base event; this class keeps no sender property.
     */
    init {
        this.let {
            it.sender = sender
        }
    }
}
