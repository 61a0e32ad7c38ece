/*
 * Event that reports a market data failure. It copies the message and code out of a CBError and
 * tags them with the component that failed, optionally recording the sender.
 */
package de.melretix.module.marketdata.v2.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.models.error.CBError

/**
 * Contains error information from retrieving market data
 */
class CBMarketErrorEvent : CCBaseEvent {

    /**
     * Setters are private, so these values are fixed once a constructor has run.
     */
    var errorMessage: String? = null
        private set
    var errorCode: String? = null
        private set

    var component: CBMarketDataConst.COMPONENT? = null
        private set

    constructor(component: CBMarketDataConst.COMPONENT, errorModel: CBError) : super() {
        this.component = component
        errorMessage = errorModel.errorMessage
        errorCode = errorModel.errorCode
    }

    /**
     * Same as the first constructor, but also sets the inherited sender.
     */
    constructor(sender: Any, component: CBMarketDataConst.COMPONENT, errorModel: CBError) : super() {
        this.sender = sender
        this.component = component
        errorMessage = errorModel.errorMessage
        errorCode = errorModel.errorCode
    }
}
