/*
 * Parcelable address for passing between Android components, with a mutable isSelected flag that
 * defaults to false and tracks selection.
 */
package de.melretix.product.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddressVm(
        val street: String,
        val postCode: String,
        val city: String,
        val country: String,
        val countryCode: String,
        var isSelected: Boolean = false
) : Parcelable
