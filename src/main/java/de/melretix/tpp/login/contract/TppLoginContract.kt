/*
 * Defines how the TPP login screen and its presenter talk. The presenter loads a consent by
 * numeric id and submits one using the consent and authorisation ids, the user's login and a
 * consent type. The view then reflects progress, enables or disables login, shows AIS or PIS
 * consents and their details, and reports errors, warnings, timeouts or device-authorization
 * problems, including a biometric prompt.
 */
package de.melretix.tpp.login.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TppConsentTypeVm

interface TppLoginContract {
    interface View : CBBaseView {
        fun showLoginError()
        fun setLoginEnabled(enabled: Boolean)
        fun showAisConsent(consent: AisTppConsent)
        fun showPisConsent(consent: PisTppConsent)
        fun showConsentDetails(consentId: String, authorizeId: String)
        fun showErrorMessage(message: String?)
        fun showWarningMessage(message: String?)
        fun showTimeout()
        fun showBiometricPrompt()
        /**
         * The default null lets callers report the error without a message.
         */
        fun showDeviceAuthorizationError(message: String? = null)
        fun showPisConsentDetails(consent: PisTppConsent)
        fun setProgressVisible(visible: Boolean)
        fun showLoginName(loginName: String?)
    }
    interface Presenter : CBBasePresenter<View> {
        /**
         * Takes the consent id as a Long, while submitConsent takes it as a String, so callers
         * must convert between the two.
         */
        fun loadConsent(consentId: Long)
        fun submitConsent(consentId: String, authorizeId: String, userLogin: String,
                consentType: TppConsentTypeVm)
    }
}
