/*
 * Hands out the service and system error factory singletons, each typed to its own error event
 * class, so that postError on either factory accepts only that kind of error.
 */
package de.melretix.core.eventbus.events.error

import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorFactory
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorFactory

object CCErrorFactoryBuilder {
    fun serviceErrorFactory(): CCErrorFactory<CCServiceErrorEvent> {
        return CCServiceErrorFactory.instance
    }

    fun systemErrorFactory(): CCErrorFactory<CCSystemErrorEvent> {
        return CCSystemErrorFactory.instance
    }
}
