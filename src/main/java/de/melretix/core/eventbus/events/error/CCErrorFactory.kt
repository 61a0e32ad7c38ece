/*
 * Base for typed error factories; postError hands each error to the shared event bus singleton.
 */
package de.melretix.core.eventbus.events.error

import de.melretix.core.eventbus.CCEventBusWrapperImpl

abstract class CCErrorFactory<T : CCErrorEvent> constructor() {

    fun postError(error: T) {
        CCEventBusWrapperImpl.getInstance().postEvent(error)
    }
}
