/*
 * Holds the display and selection state of one card; the var fields can be changed in place after
 * construction, such as selection, settlement day and its error flag.
 */
package de.melretix.product.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable implementation, so instances can be put into a Bundle.
 */
@Parcelize
data class CardSelectionVm(
    val cardPosition: Int,
    val cardName: String,
    val productDisplayName: String,
    var cardImage: String? = null,
    val descriptionCmsKey: String = "",
    var description: String? = "",
    var fee: String? = "",
    var frequency: String? = "",
    val isIncluded: Boolean? = false,
    var isSelected: Boolean? = false,
    var settlementDayList: List<String>? = null,
    var selectedSettlementDay: String? = null,
    var selectedSettlementDayError: Boolean? = false
) : Parcelable
