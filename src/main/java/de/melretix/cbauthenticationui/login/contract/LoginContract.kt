/*
 * Defines the contract between a login presenter and its view. Presenter methods take credentials,
 * state flags and user decisions such as cancel, TAN confirmation or biometric enablement. View
 * methods are the UI outcomes a presenter can ask for: errors, modals, consent, authorization and
 * post-login screens. The two interfaces refer to each other through CBBasePresenter<View>.
 */
package de.melretix.cbauthenticationui.login.contract

import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.TriggerPageType
import de.melretix.module.login.model.business.LoginResponseBm

interface LoginContract {
    /**
     * Bound to View through CBBasePresenter, so an implementation works against this contract's
     * View type.
     */
    interface Presenter : CBBasePresenter<View> {
        /**
         * Takes the credentials alone. login below also takes the user agent info and whether to
         * start a session.
         */
        fun submitCredentials(password: String, userName: String)
        fun login(userName: String, password: String, userAgentInfo: String, shouldStartSession: Boolean)
        /**
         * Receives both flags together, so the presenter can react to either combination of
         * authentication and TAN need.
         */
        fun onViewStateChanged(authenticationRequired: Boolean, tanRequired: Boolean)
        fun enableBiometricLogin()
        fun proceedToPostLogin()
        fun onCancel()
        fun verifySecondFactorLogin()
        
        fun handleRootedDevice()
        fun loadStoredCredentials()
        fun onTanConfirmed()
    }

    /**
     * Every method is a UI outcome. Nothing here returns data to the presenter.
     */
    interface View : CBBaseView {
        fun showRequestError(data: Any)
        fun showTanModal()
        fun notifySecondFactorLogin()
        fun showAuthorization(parcelableTppAuthorization: TppAuthorization)
        /**
         * rowData defaults to null, so callers without extra row data can omit it.
         */
        fun presentPostLoginScreen(rowData: Map<String, Any>? = null)
        /**
         * listener is nullable, so navigation can be requested without a completion callback.
         */
        fun navigateToPage(pageId: TriggerPageType, listener: TriggerActionCompleteListener?)
        fun handleLoginResponse(loginResponseBm: LoginResponseBm?)
        fun onTanRequired()
        fun showErrorMessage(message: String, faultCode: String)
        fun showBiometricActivationResult(activated: Boolean)
        fun showGtcConsent()
        fun showInvalidPushRegistryDialog()
        
        fun showNoScreenLockInfo()
        fun deliverLoginResult()
        
        fun setCredentials(userName: String?, password: String?)
        
        fun showAuthMethod(authMethodBm: AuthMethodBm)
        
        fun showBiometricActivationOffer()
        
        fun showRootedDevicePopup()
        
        fun presentPostLoginCardsScreen()
    }
}
