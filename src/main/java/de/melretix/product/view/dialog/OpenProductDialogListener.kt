/*
 * Callbacks through which a parent fragment receives the dialog's three clicks.
 */
package de.melretix.product.view.dialog

interface OpenProductDialogListener{
    fun onNegativeClicked()
    fun onPositiveClicked()
    fun onMoreInfoClicked()
}
