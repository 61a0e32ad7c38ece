package de.melretix.module.marketdata.v2.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * Wraps the data being returned by the CBMarketDataService APIs for IAC price and Snapshot Header data
 *
 */
class CBMarketSecurityDataEvent(
    private val mDataIdentifier: Int, // Actual security data associated with this event
    val security: CBMarketSecurity
) : CCBaseEvent() {

    /**
     * @return True if this event represents the initial event data.
     * False if the event data represents an update to previous event data.
     */
    val isInitialData: Boolean
        get() = mDataIdentifier == INITIAL_DATA

    /**
     * isInitialData compares only against INITIAL_DATA; every other identifier is treated as an
     * update.
     */
    companion object {

        const val INITIAL_DATA = 1
        const val UPDATE_DATA = 2
    }
}
