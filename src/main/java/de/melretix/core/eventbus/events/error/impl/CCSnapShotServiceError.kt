/*
 * A subclass of CCServiceErrorEvent that adds no fields or behavior of its own.
 */
package de.melretix.core.eventbus.events.error.impl

class CCSnapShotServiceError : CCServiceErrorEvent() {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
