/*
 * Parcelable list entry that holds a pending selection flag and the last confirmed one.
 */
package de.melretix.coreui.generic.multiselect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericMultiSelectItem(
    val label: String,
    val value: String,
    var isSelected: Boolean,
    var isSelectionConfirmed: Boolean
) : Parcelable
