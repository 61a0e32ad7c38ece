/*
 * Event carrying an untyped response that receivers must cast before use.
 */
package de.melretix.module.legitimation.model.event

import de.melretix.core.eventbus.events.CCBaseEvent

class CCSecurityEvent : CCBaseEvent {

    val response:Any?
    var isMtanResponse:Boolean = false

    constructor(response: Any?) : super() {
        this.response = response
    }

    /**
     * Sets the inherited requestId only after the one-argument constructor has stored the
     * response.
     */
    constructor(response: Any?, requestId: Int) : this(response) {
        this.requestId = requestId
    }

}
