/*
 * Holds the single CCSystemErrorFactory typed to CCSystemErrorEvent. The private constructor makes
 * instance the only way to get one, and it is created on the first read.
 */
package de.melretix.core.eventbus.events.error.impl

import de.melretix.core.eventbus.events.error.CCErrorFactory

class CCSystemErrorFactory private constructor() : CCErrorFactory<CCSystemErrorEvent>() {
    companion object {
        private var factory: CCSystemErrorFactory? = null

        // Lazily creates the shared factory on first access.
        @get:Synchronized
        val instance: CCSystemErrorFactory
            get() {
                // The synchronized getter keeps two threads from both seeing null and creating
                // separate factories.
                if (factory == null) {
                    factory =
                        CCSystemErrorFactory()
                }
                return factory!!
            }
    }
}
