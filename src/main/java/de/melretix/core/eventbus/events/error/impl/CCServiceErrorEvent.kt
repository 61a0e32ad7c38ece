/*
 * A service error event that carries a message, level and error enum, plus an optional list of
 * web-service error responses and a target. send() passes the event to postError on the factory
 * that CCErrorFactoryBuilder returns.
 */
package de.melretix.core.eventbus.events.error.impl

import de.melretix.core.eventbus.events.error.CCErrorFactoryBuilder
import de.melretix.core.network.CBErrorResponse
import java.io.Serializable

open class CCServiceErrorEvent :
    CCErrorEventImpl, Serializable {
    var wsError: List<CBErrorResponse>? = null
    var targetIdentifier: Any? = null

    /**
     * Leaves every field at its default, so callers set the fields afterward.
     */
    constructor()

    constructor(
        errorMessage: String?,
        errorLevel: Int?,
        systemInterface: Enum<*>
    ) {
        this.errorLevel = errorLevel
        this.errorMessage = errorMessage
        error = systemInterface
    }

    open fun send() {
        CCErrorFactoryBuilder.serviceErrorFactory().postError(this)
    }

    // First web service error, or null when there is none.
    val firstWsError: CBErrorResponse?
        get() = wsError?.takeIf { it.isNotEmpty() }?.get(0)

    companion object {
        private const val serialVersionUID = -531185698686386922L
    }
}
