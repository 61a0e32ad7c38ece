/*
 * Wraps the default greenrobot EventBus behind CCEventBus as a lazily created singleton. On
 * creation the wrapper registers itself, so its own subscriber method logs a warning whenever a
 * subscriber handler throws. Registration and unregistration check the current state first, so
 * repeated calls do nothing.
 */
package de.melretix.core.eventbus

import de.melretix.core.logging.CCLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent

/**
 * Singleton class - provides functions to communicate with EventBus
 */
class CCEventBusWrapperImpl private constructor() : CCEventBus {

    companion object {

        private var instance: CCEventBusWrapperImpl? = null

        /**
         * Synchronization makes the check and creation atomic, so concurrent first calls create
         * one instance and register it only once.
         */
        @Synchronized
        fun getInstance(): CCEventBusWrapperImpl {

            if (instance == null) {
                instance = CCEventBusWrapperImpl()
            }

            return instance!!
        }
    }

    private val eventBus: EventBus = EventBus.getDefault()

    /**
     * This works only because eventBus is declared above, and Kotlin runs initializers in
     * declaration order.
     */
    init {
        eventBus.register(this)
    }

    override fun getStickyEvent(eventType: Class<*>): Any? {
        return eventBus.getStickyEvent(eventType)
    }

    override fun registerSubscriber(subscriber: Any) {

        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    override fun postStickyEvent(event: Any) {
        eventBus.postSticky(event)
    }

    override fun postEvent(event: Any) {
        // An ArrayList event is logged as an error but still posted, because subscribers are
        // matched by runtime class, not element type.
        if (event is ArrayList<*>) {
            CCLogger.errorWithClass(null, CCEventBus::class.java.simpleName, "Exception in post() method", Exception("Dont use ArrayList as event type in EventBus Since it is not supporting Type argument used in ArrayList<>"))
        }
        eventBus.post(event)
    }

    override fun unregisterSubscriber(subscriber: Any) {

        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber)
        }
    }

    override fun removeStickyEvent(eventType: Class<*>): Any? {
        return eventBus.removeStickyEvent(eventType)
    }

    @Subscribe
    fun onEvent(exceptionEvent: SubscriberExceptionEvent) {
        CCLogger.warnWithClass(CCEventBusWrapperImpl::class.java, "CCEventBusWrapperImpl", "Something wrong happened in EventBus", exceptionEvent.throwable)
    }
}
