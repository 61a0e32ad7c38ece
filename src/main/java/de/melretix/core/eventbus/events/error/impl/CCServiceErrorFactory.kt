/*
 * Holds a shared CCServiceErrorFactory typed to CCServiceErrorEvent, which is created on the first
 * read of instance.
 */
package de.melretix.core.eventbus.events.error.impl

import de.melretix.core.eventbus.events.error.CCErrorFactory

class CCServiceErrorFactory : CCErrorFactory<CCServiceErrorEvent>() {
    companion object {
        private var factory: CCServiceErrorFactory? = null

        // Lazily creates the shared factory on first access.
        @get:Synchronized
        val instance: CCServiceErrorFactory
            get() {
                // Because the getter is synchronized, concurrent first reads cannot both see null
                // and build two factories, and factory is always set by the time the !! runs.
                if (factory == null) {
                    factory =
                        CCServiceErrorFactory()
                }
                return factory!!
            }
    }
}
