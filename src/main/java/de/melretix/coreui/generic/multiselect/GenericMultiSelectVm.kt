/*
 * Parcelable model for the multi-select dialog: optional title, header and button text, plus the
 * items to show.
 */
package de.melretix.coreui.generic.multiselect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericMultiSelectVm(
    val screenTitle: String? = null,
    val screenHeader: String? = null,
    val buttonTitle: String? = null,
    val items: List<GenericMultiSelectItem>
) : Parcelable
