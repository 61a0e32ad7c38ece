/*
 * Abstracts an event bus: subscriber registration, plain and sticky posting, and sticky-event
 * lookup and removal.
 */
package de.melretix.core.eventbus

interface CCEventBus {
    fun getStickyEvent(eventType: Class<*>): Any?
    fun registerSubscriber(subscriber: Any)
    fun postStickyEvent(event: Any)
    fun postEvent(event: Any)
    fun unregisterSubscriber(subscriber: Any)
    fun removeStickyEvent(eventType: Class<*>): Any?
}
