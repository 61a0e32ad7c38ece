/*
 * Three transaction kinds, made Parcelable so they can be placed in Bundles.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class TransactionType : Parcelable {
    SEPA,
    SWIFT,
    ACCOUNT_INFO
}
