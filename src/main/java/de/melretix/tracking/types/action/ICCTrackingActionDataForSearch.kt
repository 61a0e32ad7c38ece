/*
 * Adds only a search term to the screen and action names.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForSearch : ICCTrackingAction {
    val searchTerm: String
}
