/*
 * A system error event holding a message, level and error enum, which can be built empty, with an
 * identifier only, or in full. send() passes the event to postError on the system error factory
 * from CCErrorFactoryBuilder.
 */
package de.melretix.core.eventbus.events.error.impl

import de.melretix.core.eventbus.events.error.CCErrorFactoryBuilder
import java.io.Serializable

open class CCSystemErrorEvent : CCErrorEventImpl, Serializable {
    constructor() {}
    /**
     * Only sets the inherited eventIdentifier, so the message, level and error keep their
     * defaults.
     */
    constructor(eventIdentifier: String?) {
        this.eventIdentifier = eventIdentifier
    }

    constructor(
        errorMessag: String,
        errorLevel: Int?,
        systemInterfac: Enum<*>
    ) {
        this.errorLevel = errorLevel
        this.errorMessage = errorMessag
        error = systemInterfac
    }

    open fun send() {
        CCErrorFactoryBuilder.systemErrorFactory().postError(this)
    }

    companion object {
        private const val serialVersionUID = -531185698686386922L
    }
}
