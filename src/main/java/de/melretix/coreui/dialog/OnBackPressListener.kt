/*
 * Callback that runs when the picker dialog's back button is clicked.
 */
package de.melretix.coreui.dialog

interface OnBackPressListener {
    fun onBackPressed()
}
