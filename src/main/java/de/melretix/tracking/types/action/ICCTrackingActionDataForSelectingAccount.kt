/*
 * Adds the selected account number, held as a String, to a screen action.
 */
package de.melretix.tracking.types.action

interface ICCTrackingActionDataForSelectingAccount : ICCTrackingAction {
    val selectedAccountNumber: String
}
