/*
 * Declares the view and presenter pair for the TAN step of the PIN change. The presenter requests,
 * validates, resends and submits a TAN and sends the pin change with it, and the view answers with
 * hints, errors, an SCA screen for a nonce, or the move on to confirmation.
 */
package de.melretix.cbauthenticationui.changepin.contract

import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface ChangePinTanContract {

    interface View : CBBaseView {
        fun handleScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke)
        fun showNonceError()
        fun proceedToConfirmation()
        fun showErrorMessage(message: String?)
        fun showOtpDecryptionError()
        fun showScaScreen(nonce: String)
        fun showTanHint(hint: String?)
    }

    interface Presenter : CBBasePresenter<View> {
        fun requestTan()
        fun validateTan(tan: String)
        fun submitPinChange(oldPin: String, newPin: String, tan: String)
        fun selectAuthMethod(authMethod: AuthMethodBm)
        fun submitTan(tan: String)
        fun resendTan()
    }
}
