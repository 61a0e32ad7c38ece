package de.melretix.module.marketdata.v2.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

class CBISINSpecificMDEvent : CCBaseEvent {
    companion object {

        /**
         * Only INITIAL_DATA is checked; any other value, including 0 or UPDATE_DATA, counts as an
         * update.
         */
        const val INITIAL_DATA = 1
        const val UPDATE_DATA = 2

    }

    private var mEventDataType: Int = 0

    // Actual list of security data associated with this event
    var securityList: List<CBMarketSecurity>? = null


    constructor(
        mEventDataType: Int,
        securityList: List<CBMarketSecurity>
    ) : super() {
        this.securityList = securityList
        this.mEventDataType = mEventDataType
    }

    /**
     * This constructor leaves securityList null, so listeners must handle a missing list.
     */
    constructor(mEventDataType: Int) : super() {
        this.mEventDataType = mEventDataType
    }

    /**
     * @return True if this event represents the initial event data.
     * False if the event data represents an update to previous event data.
     */
    fun isInitialData(): Boolean {
        return mEventDataType == INITIAL_DATA
    }
}
