package de.melretix.module.marketdata.v2.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * Carries the securities of the market venues and whether they are
 * the initial data or an update.
 *
 */
class CBMarketVenueEvent(private val mEventDataType: Int) : CCBaseEvent() {

    /**
     * The list is not a constructor argument; securityList stays null unless the caller assigns
     * it, as update events from CBExchangesResHandler do.
     */
    companion object {

        const val INITIAL_DATA = 1
        const val UPDATE_DATA = 2

    }

    // Actual list of security data associated with this event
    var securityList: List<CBMarketSecurity>? = null

    /**
     * @return True if this event represents the initial event data.
     * False if the event data represents an update to previous event data.
     */
    fun isInitialData(): Boolean {
        return mEventDataType == INITIAL_DATA
    }


}
