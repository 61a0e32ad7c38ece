/*
 * Adds a result item name to the screen and action names of a tracked action.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForLeverageSearchResultListItem : ICCTrackingAction {
    val resultItemName: String
}
