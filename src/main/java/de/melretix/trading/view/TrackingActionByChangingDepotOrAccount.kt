package de.melretix.trading.view

import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed

class TrackingActionByChangingDepotOrAccount : ICCTrackingActionDataForTouchedOrPressed {
    /**
     * Reported as "UNKNOWN" until setActionName is called; the screen name is always
     * "Order:Start".
     */
    private var actionName: String = "UNKNOWN"

    override fun getScreenName(): String = "Order:Start"

    override fun getActionName(): String = actionName

    fun setActionName(actionName: String) {
        this.actionName = actionName
    }
}
