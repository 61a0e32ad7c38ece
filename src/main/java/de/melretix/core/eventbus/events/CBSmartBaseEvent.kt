/*
 * Generic event pairing a mutable response of type T with the sender that posted it.
 */
package de.melretix.core.eventbus.events

open class CBSmartBaseEvent<T>(var mResponse: T?, sender: Any?) : CCBaseEvent() {

    init {
        this.sender = sender
    }
}
