/*
 * Declares the presenter and view pair for confirming consents with a TAN. The presenter takes TAN
 * entry, submit, resend and confirmation calls, and the view can show TAN errors and hints, SCA
 * screens, nonce or OTP decryption errors, or move to the next step.
 */
package de.melretix.gtc.contract

import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface GtcConsentTanContract {
    interface Presenter : CBBasePresenter<View>{
        fun onSubmit()
        fun onTanEntered(tan: String)
        fun onResendTan()
        fun confirmConsents(consentIds: List<String>, tan: String)
    }

    interface View : CBBaseView {
        fun showTanError(error: String?)
        fun showScaScreen(nonce: String)
        fun showScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke)
        fun showTanHint(hintText: String?)
        fun showNonceError()
        fun proceedToNextStep()
        fun showOtpDecryptionError()
    }
}
