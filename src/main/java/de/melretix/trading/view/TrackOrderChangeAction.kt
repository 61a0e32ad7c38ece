package de.melretix.trading.view

import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed

/**
 * Tracking action sent when the order addition (Orderzusatz) is changed
 *
 * @param text The changed value, reported as screen name (empty when null)
 */
internal class TrackOrderChangeAction constructor(
    private val text: String?
) : ICCTrackingActionDataForTouchedOrPressed {

    /**
     * A null text is reported as an empty screen name, never as null.
     */
    override val screenName get() = text ?: ""

    override val actionName get() = "OrderzusatzChangedTouched"
}
