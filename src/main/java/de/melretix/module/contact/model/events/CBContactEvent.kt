/*
 * Carries a backend response, possibly null, together with its originating request message.
 */
package de.melretix.module.contact.model.events

import de.melretix.core.eventbus.events.CCBaseEvent

class CBContactEvent(
    val response: Any?,
    val request: Any
) : CCBaseEvent()
