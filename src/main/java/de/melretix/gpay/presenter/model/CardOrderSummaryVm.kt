/*
 * Parcelable card order summary; every field has a default, so an empty instance means no new card
 * was ordered.
 */
package de.melretix.gpay.presenter.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CardOrderSummaryVm(
    val newCardOrdered: Boolean = false,
    val orderDate: String? = null,
    val orderDateTime: String? = null,
) : Parcelable
