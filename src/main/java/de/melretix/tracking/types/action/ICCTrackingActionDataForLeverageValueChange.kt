/*
 * Holds the new leverage value as a String, unlike the Double in the leverage search data.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForLeverageValueChange : ICCTrackingAction {
    val newLeverageValue: String
}
