package de.melretix.module.cbnews.model.events

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

/**
 * An event that is posted when loading news for this component is unsuccessful.
 */
class CBMovNewsErrorEvent {
    var component: CBMarketDataConst.COMPONENT? = null

    constructor(component: CBMarketDataConst.COMPONENT) {
        this.component = component
    }

    /**
     * The no-argument constructor leaves component null, so readers must handle a missing
     * component.
     */
    constructor()
}
