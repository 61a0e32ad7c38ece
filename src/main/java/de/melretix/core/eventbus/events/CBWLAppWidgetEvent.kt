/*
 * Event carrying a String sender and an untyped response; getResponse casts the response to
 * whatever type the caller asks for, and the no-argument constructor leaves both null.
 */
package de.melretix.core.eventbus.events

class CBWLAppWidgetEvent() : CCBaseEvent() {

    private var response: Any? = null

    constructor(sender: String, response: Any) : this() {
        this.sender = sender
        this.response = response
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getResponse(): T {
        return response as T
    }
}
