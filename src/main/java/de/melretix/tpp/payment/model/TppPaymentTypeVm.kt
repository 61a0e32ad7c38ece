/*
 * Payment types that a PisTppConsent carries in its paymentType field.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class TppPaymentTypeVm : Parcelable {
    SINGLE,
    FUTURE_DATED_SINGLE,
    PERIODIC,
    BULK
}
