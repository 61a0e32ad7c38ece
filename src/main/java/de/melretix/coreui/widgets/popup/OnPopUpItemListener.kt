/*
 * Callback contract for receiving a popup's selected items, possibly null.
 */
package de.melretix.coreui.widgets.popup

interface OnPopUpItemListener {
    fun onItemSelected2(selectedItems: CCSelectedItems?)
}
