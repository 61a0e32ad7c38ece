/*
 * Pairs an optional IBAN with a message, parcelable through code Parcelize generates.
 */
package de.melretix.module.tpp.model.business.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TppAccountErrorBm(
    val iban: String? = null,
    val message: String? = null
): Parcelable
