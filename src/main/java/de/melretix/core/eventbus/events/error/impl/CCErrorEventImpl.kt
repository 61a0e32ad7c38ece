/*
 * Base for error events that adds a mutable, nullable error enum, message, code, level and request
 * object on top of CCBaseEvent.
 */
package de.melretix.core.eventbus.events.error.impl

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.core.eventbus.events.error.CCErrorEvent

abstract class CCErrorEventImpl : CCBaseEvent(), CCErrorEvent {
    var error: Enum<*>? = null
    /**
     * Starts as an empty string rather than null, and the subclasses' full constructors overwrite
     * it.
     */
    open var errorMessage: String? = ""

    var errorCode: String? = null
    var errorLevel: Int? = null
    open var reqObj: Any? = null
}
