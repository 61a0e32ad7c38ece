/*
 * Lists legitimation components, each tied to a topic path that it exposes as its
 * CBLegitimatingComponent identifier. Parcelize makes the constants Parcelable.
 */
package de.melretix.tpp.service

import android.os.Parcelable
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class TppLegitimationComponent(private val topicName: String) : CBLegitimatingComponent,
    Parcelable {

    TPP_PIS_SEPA_CONSENT("de/consorsbank/mobile/mw/v2/tpp/SepaTppCashTransferAdd"),
    TPP_PIS_SWIFT_CONSENT("de/consorsbank/mobile/mw/v2/tpp/SwiftTppForeignCashTransferAdd"),
    TPP_PIS_CANCEL_PAYMENT("de/consorsbank/mobile/mw/v2/tpp/TppCancelPayment"),
    TPP_AIS_CONSENT("de/consorsbank/mobile/mw/v2/tpp/TppConfirmAisConsent");

    /**
     * Returns the constructor's topic string unchanged, so renaming a constant does not change the
     * identifier callers receive.
     */
    override val identifier: String
        get() = topicName
}
