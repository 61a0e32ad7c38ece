/*
 * Tracking action data tied to the fixed screen "Order:Start". Its mutable actionName starts as
 * "UNKNOWN" until a caller assigns one.
 */
package de.melretix.trading.view

import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed

class TrackingActionByChangingDepotOrAccount : ICCTrackingActionDataForTouchedOrPressed {
    override val screenName: String get() = "Order:Start"

    override var actionName: String = "UNKNOWN"
}
