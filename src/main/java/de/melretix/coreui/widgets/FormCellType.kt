/*
 * Lists the five display modes a FormCell can switch between.
 */
package de.melretix.coreui.widgets

enum class FormCellType {
    SIMPLE, NON_EDITABLE, EDITABLE, EDITABLE_DISABLED, DROPDOWN
}
