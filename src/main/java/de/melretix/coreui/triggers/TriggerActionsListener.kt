/*
 * Callbacks for trigger page buttons, checkbox, and its screen index.
 */
package de.melretix.coreui.triggers

interface TriggerActionsListener {
  fun getScreenIndex(): Int
  fun onContinueClicked()
  fun onCancelClicked()
  fun onCheckedChanged(checked: Boolean)
}
