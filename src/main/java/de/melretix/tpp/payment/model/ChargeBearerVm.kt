/*
 * Parcelable set of charge-bearer codes plus an UNKNOWN entry.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class ChargeBearerVm : Parcelable {
    SHAR,
    DEBT,
    OUR,
    CRED,
    BEN,
    UNKNOWN
}
