/*
 * Receives the picker item whose row the user clicked.
 */
package de.melretix.coreui.dialog

interface OnItemSelectedListener {
    fun onItemSelected(item: ListPickerItem)
}
