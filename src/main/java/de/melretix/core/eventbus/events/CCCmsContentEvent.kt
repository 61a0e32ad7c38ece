/*
 * Content event whose sender is a nullable String, set by the initializer.
 */
package de.melretix.core.eventbus.events

class CCCmsContentEvent(sender: String?) : CCBaseEvent(), CCEventbusEvent {

    init {
        this.sender = sender
    }

}
