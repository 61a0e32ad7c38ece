/*
 * A subclass of CCSystemErrorEvent that adds no fields or behavior of its own.
 */
package de.melretix.core.eventbus.events.error.impl

class CCSnapShotSystemError : CCSystemErrorEvent() {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
