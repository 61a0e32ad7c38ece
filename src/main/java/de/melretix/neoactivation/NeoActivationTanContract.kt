/*
 * Defines the view and presenter pair for a TAN-based activation screen. The presenter receives
 * lifecycle and input events such as onStart, phone-number and TAN changes, continue clicks and an
 * entered TAN. It drives the view through its show methods and startLegitimation, and the device
 * signature handed to showActivationCredentials may be null.
 */
package de.melretix.neoactivation

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.neoactivation.model.business.ActivationCredentialsBm
import de.melretix.neoactivation.model.business.DeviceSignatureBm

internal interface NeoActivationTanContract {

    interface View : CBBaseView {

        fun showError(errorMessage: String?)

        fun showTitle(header: String?)

        fun showScaScreen(nonce: String)

        fun showActivationCredentials(activationCredentials: ActivationCredentialsBm, deviceSignature: DeviceSignatureBm?)

        fun showTanInput()

        fun showRetry()

        fun startLegitimation()

        fun showServiceError()
    }

    interface Presenter : CBBasePresenter<View> {

        fun onStart()

        fun onPhoneNumberChanged(phoneNumber: String?)

        fun onTanChanged(tan: String)

        fun onContinueClicked()

        fun onTanEntered(tan: String)
    }

}
