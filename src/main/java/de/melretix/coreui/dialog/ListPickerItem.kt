/*
 * Immutable picker row; id accepts any type, and equality compares all four fields.
 */
package de.melretix.coreui.dialog

data class ListPickerItem @JvmOverloads constructor(
    val id: Any,
    val title: String,
    val isSelected: Boolean = false,
    val subtitle: String = ""
)
