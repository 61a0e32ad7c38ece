/*
 * Callback contract for a dialog's positive and negative button clicks.
 */
package de.melretix.coreui.dialog

interface CCDialogListener {

    fun onPositiveClick()

    fun onNegativeClick()
}
