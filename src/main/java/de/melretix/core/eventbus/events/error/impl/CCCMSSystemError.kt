/*
 * A system error event that records the sender along with the message, level and interface enum
 * handled by CCSystemErrorEvent.
 */
package de.melretix.core.eventbus.events.error.impl

class CCCMSSystemError(
    errorMessage: String,
    errorLevel: Int?,
    systemInterface: Enum<*>,
    sender: Any?
) : CCSystemErrorEvent(errorMessage, errorLevel, systemInterface) {

    init {
        // The superclass constructor takes only three values and runs first, so sender is assigned
        // afterward here.
        this.sender = sender
    }

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
