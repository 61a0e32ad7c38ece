/*
 * Kinds of TPP consent; every TppConsent's consentType holds one of these.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class TppConsentTypeVm : Parcelable {
    PIS, PIIS, AIS
}
