package de.melretix.module.accounts.model.event

import de.melretix.core.eventbus.events.CCBaseEvent

/**
 * Posted with the answer of an accounts request; subscribers tell the requests apart by the
 * response's type and by the sender. isEmpty marks an answer without data.
 */
class CBAccountInfoEvent(val response: Any?) : CCBaseEvent() {
    var isEmpty: Boolean = false
}
