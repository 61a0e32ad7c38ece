/*
 * Adds a security name, search term and search source to the screen and action names, and holds
 * the leverage value as a Double.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForLeverageSearch : ICCTrackingAction {
    val securityName: String
    val searchTerm: String
    val searchSource: String
    val leverageValue: Double
}
