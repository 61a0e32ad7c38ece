/*
 * Enumerates the two openable products, made Parcelable through @Parcelize.
 */
package de.melretix.product.common

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class Product : Parcelable {
    DEPOT,
    CURRENT_ACCOUNT
}
