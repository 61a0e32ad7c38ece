/*
 * Defines the view and presenter interfaces for authorizing a payment consent through strong
 * customer authentication. The presenter takes an entered authorization code, a chosen SCA method,
 * cancellation and the start of the QR window. It drives the view through loading states, OTP
 * errors, SCA screens and the final authorized or rejected consent.
 */
package de.melretix.tpp.payment.contract

import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.tpp.payment.model.PisTppConsent

interface PaymentInformationOverviewContract {

    interface View : CBBaseView {
        fun showAuthorizationStatus(status: String, isLoading: Boolean)

        fun showConsentSummary(consentModel: PisTppConsent, isLoading: Boolean)

        /**
         * Lets the presenter write a TAN into the view's input.
         */
        fun fillInTan(tan: String)

        fun setLoading(boolean: Boolean)
        fun showOtpError(message: String?)
        fun invokeScaMethod(scaInvoke: AuthTypeStatus.ScaInvoke)
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
        fun showConsentRejected(consentModel: PisTppConsent)
        fun showScaScreen(screenType: ScaScreenType, title: String, message: String)
        fun showConsentAuthorized(consentModel: PisTppConsent)
        fun dismissQrCodeWindow()
    }

    interface Presenter : CBBasePresenter<View> {
        fun onAuthorizationCodeEntered(
            authorizationCode: String
        )
        fun onConsentAuthorized(consentModel: PisTppConsent, authorizationCode: String)

        fun onStart()
        fun onScaCancelled()
        fun initQrWindowInvocation()
        fun onScaMethodSelected(id: String)
        /**
         * The presenter holds the current SCA screen type, and the view queries it here.
         */
        fun getScaScreenType(): ScaScreenType
    }
}
