/*
 * Drives a login screen through a password login and an optional device-bound second factor, and
 * hands each outcome to the view. Network, signing and registry work runs through postToIo or
 * launch, and their results are posted back to main before the view is touched. The second factor
 * chains verifySecondFactorLogin, the challenge callback, verifySignature and the verify-signature
 * callback. A success reaches onTanConfirmed, which starts post-login handling whose callbacks
 * route to dialogs or to proceedToPostLogin. The flags stored by onViewStateChanged (gtcAccepted,
 * rootCheckEnabled) steer that routing, so the view should report its state before those paths
 * run.
 */
package de.melretix.cbauthenticationui.login.presenter

import androidx.annotation.RequiresApi
import de.melretix.authentication.LoginServiceContract
import de.melretix.authentication.service.token.SessionTokenServices
import de.melretix.cbauthenticationui.PostLoginCallback
import de.melretix.cbauthenticationui.PostLoginHandler
import de.melretix.cbauthenticationui.fingerprint.BiometricActivationHelper
import de.melretix.cbauthenticationui.login.DeviceFingerprintUtilities
import de.melretix.cbauthenticationui.login.contract.LoginContract
import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.NoScreenLockException
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.pinning.service.CertificatePinningStatusService
import de.melretix.core.toggles.EmergencyModeHelper
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RootDetectionHelper
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.TriggerPageType
import de.melretix.coreui.TriggersHandler
import de.melretix.module.login.CBLoginFacade
import de.melretix.module.login.model.business.LoginResponseBm
import de.melretix.module.service.AuthenticationFacade
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeBm
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeResponseBm
import de.melretix.module.verifysignature.model.business.VerifySignatureRequestBm
import de.melretix.module.verifysignature.model.business.VerifySignatureResponseBm
import de.melretix.module.verifysignature.model.service.EsbCnsSignatureVerificationStatus
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for the login flow: password login, then an optional device-binding second factor
 * (fetch challenge, sign it, verify the signature). Any failure along that chain falls back to the
 * TAN modal.
 */
internal class LoginPresenter(
    private val deviceBindingEnabled: Boolean,
    private val configuration: Configuration,
    private val deviceSecret: DeviceSecret,
    private val preferenceStorage: PreferenceStorage,
    private val deviceRegistry: DeviceRegistry,
    private val authenticationFacade: AuthenticationFacade,
    private val postLoginHandler: PostLoginHandler?,
    private val triggersHandler: TriggersHandler,
    private val deviceFingerprintUtilities: DeviceFingerprintUtilities,
    private val certificatePinningStatusService: CertificatePinningStatusService?,
    authManager: LoginServiceContract,
    private val biometricActivationHelper: BiometricActivationHelper,
    private val sessionTokenServices: SessionTokenServices?,
    ioExecutor: Executor?,
    callbackExecutor: Executor?,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<LoginContract.View>(
    ioExecutor,
    callbackExecutor,
    ioDispatcher,
    mainDispatcher,
), LoginContract.Presenter {

    /**
     * Set only by onViewStateChanged and read by shouldShowRootWarning when proceedToPostLogin
     * enables triggers. It starts false, so triggers stay disabled until the view reports
     * otherwise.
     */
    private var rootCheckEnabled: Boolean = false

    /**
     * Set only by onViewStateChanged. When true, a GTC_CONSENTS_AVAILABLE callback skips the
     * consent dialog, and proceedToPostLogin goes straight to the post-login screen.
     */
    private var gtcAccepted = false

    /**
     * Holds the constructor's login service. login is its only user.
     */
    private val loginServiceContract: LoginServiceContract = authManager

    private fun saveAlertCenterFirstAccess() {
        // Written only in the DEVICE_BINDING_NOT_EXISTS branch. This class writes the flag but
        // never reads it.
        preferenceStorage.putBoolean(
            "PREF_ALERT_CENTER_FIRST_ACCESS", true
        )
    }

    /**
     * Returns null when signing yields null or building the fingerprint throws. The caller treats
     * null as a failed second factor and shows the TAN modal.
     */
    private fun buildVerifySignatureRequest(challenge: String, challengeId: String): VerifySignatureRequestBm? {
        // If sign returns null, the let block is skipped and the function returns null without
        // building a fingerprint.
        return authenticationFacade.sign(challenge)?.let {
            try {
                // The fingerprint combines the signed challenge, the challenge id and the
                // integrity string. Any exception from here to the request construction is caught
                // below and becomes null.
                val authenticationPayload = deviceFingerprintUtilities.buildFingerprint(
                    it, challengeId, authenticationFacade.getIntegrityString()
                )
                // The request carries the app and business-line identifiers from configuration,
                // plus the device id and key from the device secret.
                VerifySignatureRequestBm(
                    configuration.appIdentifier,
                    configuration.businessLine,
                    deviceSecret.deviceId(),
                    authenticationPayload,
                    deviceSecret.deviceKey()
                )
            } catch (e: Exception) {
                CCLogger.warnWithClass(
                    LoginPresenter::class.java,
                    TAG,
                    "Error on creating verify signature",
                    e
                )
                null
            }
        }
    }

    /**
     * Only SUCCESS completes the second factor. An error, a null response or any other status
     * shows the TAN modal. DEVICE_BINDING_NOT_EXISTS also wipes the local binding state first,
     * so it is not retried with a key the server no longer knows.
     */
    private fun getVerifySignatureCallback() =
        object : RequestCallback<VerifySignatureResponseBm?, ErrorResponseBm?> {
            override fun onError(errorModel: ErrorResponseBm?) {
                presentSecondFactorTanScreen()
            }

            override fun onResult(responseModel: VerifySignatureResponseBm?) {
                when (responseModel?.verificationStatus) {
                    EsbCnsSignatureVerificationStatus.SUCCESS -> {
                        // onTanConfirmed updates the view, so it is posted to main. Like the TAN
                        // fallback, it does not assume the callback arrives on main.
                        postToMain { onTanConfirmed() }
                    }

                    EsbCnsSignatureVerificationStatus.DEVICE_BINDING_NOT_EXISTS -> {
                        resetDeviceBindingState()
                        saveAlertCenterFirstAccess()
                        presentSecondFactorTanScreen()
                    }

                    else -> {
                        presentSecondFactorTanScreen()
                    }
                }
            }
        }

    /**
     * Second step of the chain: a non-null challenge response is passed to verifySignature with
     * its challenge and id. An error or a null body ends at the TAN modal.
     */
    private fun getChallengeCallback() =
        object : RequestCallback<DeviceBindingChallengeResponseBm?, ErrorResponseBm?> {
            override fun onError(errorModel: ErrorResponseBm?) {
                presentSecondFactorTanScreen()
            }

            override fun onResult(responseModel: DeviceBindingChallengeResponseBm?) {
                if (responseModel != null) {
                    // verifySignature runs on whichever thread delivers this callback and does its
                    // own signing before sending.
                    verifySignature(responseModel.challenge, responseModel.challengeId)
                } else {
                    presentSecondFactorTanScreen()
                }
            }
        }

    /**
     * Clears stored biometric credentials and sets the flag read in handleRootedDevice, so this runs
     * only until the flag is stored.
     */
    private fun showRootedDevicePopup() {
        resetBiometricActivation()
        view?.showRootedDevicePopup()
        markRootedDevicePopupShown()
    }

    /**
     * The no-screen-lock info is shown once per stored secure-login key. Clearing the registry and
     * setting the flag means the next call shows the TAN modal. resetDeviceBindingState clears
     * the flag again.
     */
    private fun showScreenLockPopup() {
        // A missing key reads as false, so the info appears the first time this runs while a
        // secure-login purpose is active.
        val isNoScreenLockInfoShown = preferenceStorage.getBooleanOrFalse("PREF_DEVICE_BINDING_NO_SCREEN_LOCK_INFO")
        if (deviceRegistry.isPurposeActive(DeviceRegistry.Purpose.SECURE_LOGIN) && !isNoScreenLockInfoShown) {
            deviceRegistry.clearRegistrations()
            preferenceStorage.putBoolean("PREF_DEVICE_BINDING_NO_SCREEN_LOCK_INFO", true)
            view?.showNoScreenLockInfo()
        } else {
            view?.showTanModal()
        }
    }

    /**
     * Runs on main, called from the post-login observer's postToMain block. Each callback maps to
     * one view action. Callbacks not listed are ignored and do not lead on to proceedToPostLogin.
     */
    private fun handlePostLoginCallback(callback: PostLoginCallback) {
        when (callback) {
            PostLoginCallback.INVALID_PUSH_NOTIFICATION_REGISTRY -> {
                view?.showInvalidPushRegistryDialog()
            }

            PostLoginCallback.TPP_AUTHORIZATION_AVAILABLE -> {
                // The parameters come from the post-login handler. When that handler is null,
                // every lookup below sees a null map.
                val params = postLoginHandler?.getParameters()
                // The request id is mandatory; the remaining values are optional strings
                val authorization = TppAuthorization(
                    params?.get("DEVICE_AUTH_REQUEST_ID") as Long,
                    params?.get("CONSENT_TYPE") as? String,
                    params?.get("AUTHORIZATION_ID") as? String,
                    params?.get("EXTERNAL_CONSENT_ID") as? String
                )
                view?.showAuthorization(authorization)
            }

            PostLoginCallback.GTC_CONSENTS_AVAILABLE -> {
                if (!gtcAccepted) {
                    view?.showGtcConsent()
                } else {
                    proceedToPostLogin()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Entered only from onTanConfirmed, after the view has been notified of the second-factor
     * login.
     */
    private fun handleSuccessfulSecondFactorAuth() {
        postToMain {
            view?.setActivityIndicator(true)
        }
        // Sending cached pinning reports is queued on IO separately and does not gate the
        // post-login routing below.
        postToIo {
            certificatePinningStatusService?.sendCachedReports()
        }

        postLoginHandler?.observeCallbacks {
            postToMain {
                view?.setActivityIndicator(false)
                // Each reported callback is handled in list order. For example, a list holding
                // INVALID_PUSH_NOTIFICATION_REGISTRY and GTC_CONSENTS_AVAILABLE shows the push
                // dialog, then either the consent dialog or the post-login routing. Only an empty
                // list goes directly to proceedToPostLogin.
                if (it.isNotEmpty()) {
                    it.forEach { pnTrigger ->
                        handlePostLoginCallback(pnTrigger)
                    }
                } else {
                    proceedToPostLogin()
                }
            }
        }
    }

    /**
     * The shared fallback for every failed second-factor step. Because it posts to main itself,
     * callers on any thread can use it.
     */
    private fun presentSecondFactorTanScreen() {
        postToMain {
            view?.setActivityIndicator(false)
            view?.showTanModal()
        }
    }

    /**
     * Read by handleRootedDevice. Once the flag is true, that method delivers the login result
     * instead of showing the popup again.
     */
    private fun markRootedDevicePopupShown() {
        preferenceStorage.putBoolean("rooted.device.popup", true)
    }

    /**
     * Feeds triggersHandler.setTriggersEnabled in proceedToPostLogin. It is false whenever
     * onViewStateChanged passed rootCheckEnabled as false.
     */
    private fun shouldShowRootWarning(): Boolean {
        return rootCheckEnabled && !RootDetectionHelper.isRooted()
    }

    /**
     * Repeats the binding check made in verifySecondFactorLogin before signing. If either
     * condition now fails, the TAN modal is shown and nothing is signed.
     */
    private fun verifySignature(challenge: String, challengeId: String) {
        try {
            if (deviceBindingEnabled && deviceRegistry.isRegistered()) {
                buildVerifySignatureRequest(challenge, challengeId)?.let {
                    authenticationFacade.verifySignature(it, getVerifySignatureCallback())
                } ?: presentSecondFactorTanScreen()
            } else {
                presentSecondFactorTanScreen()
            }
        } catch (e: NoScreenLockException) {
            CCLogger.errorWithClass(null, TAG, e.toString())
            postToMain { showScreenLockPopup() }
        }
    }

    /**
     * Turns the indicator on from the caller's thread and sends the password login on IO. Each of
     * the three callback outcomes is handed back to main.
     */
    override fun login(
        userName: String,
        password: String,
        userAgentInfo: String,
        shouldStartSession: Boolean
    ) {
        view?.setActivityIndicator(true)
        postToIo {
            loginServiceContract.sendLoginRequest(
                userName,
                password,
                userAgentInfo,
                shouldStartSession,
                object : CBLoginFacade.CBLoginUICallBack {
                    override fun onError(message: Any) {
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showRequestError(message)
                        }
                    }

                    override fun onResponseFail(message: String, faultcode: String) {
                        // The toggle is read on the callback thread before posting, so the
                        // main-thread block only compares values.
                        val isChangePinEnabled: Boolean =
                            configuration.featureToggleConfiguration.isEnabled(FeatureToggle.CHANGE_PIN)
                        postToMain {
                            // Fault code 2503 with CHANGE_PIN enabled switches to
                            // sendWemoLoginRequest and leaves the indicator on for that method to
                            // turn off. Any other fault turns the indicator off, clears stored
                            // biometric credentials and shows the message.
                            if (faultcode == "2503" && isChangePinEnabled) {
                                sendWemoLoginRequest(userName, password)
                            } else {
                                view?.setActivityIndicator(false)
                                resetBiometricActivation()
                                view?.showErrorMessage(message, faultcode)
                            }
                        }
                    }

                    override fun onResponseReceive(loginResponseBm: LoginResponseBm?) {
                        // The response may be null; the view decides the next step from it.
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.handleLoginResponse(loginResponseBm)
                        }
                    }
                }
            )
        }
    }

    /**
     * Runs entirely on IO. Without an enabled and bound device the TAN modal is shown and no
     * challenge is requested.
     */
    override fun verifySecondFactorLogin() {
        postToIo {
            try {
                if (deviceBindingEnabled && deviceRegistry.isRegistered()) {
                    val challengeRequest = DeviceBindingChallengeBm(
                        configuration.appIdentifier, configuration.businessLine
                    )
                    // The result arrives in getChallengeCallback, which continues to
                    // verifySignature.
                    authenticationFacade.getDeviceBindingChallenge(
                        challengeRequest,
                        getChallengeCallback()
                    )
                } else {
                    postToMain { view?.showTanModal() }
                }
            } catch (e: NoScreenLockException) {
                CCLogger.errorWithClass(null, TAG, e.toString())
                postToMain { showScreenLockPopup() }
            }
        }
    }

    /**
     * The view's step after the password login (an offer or a notice) was declined or closed: the
     * login goes on with its second factor.
     */
    override fun onCancel() {
        verifySecondFactorLogin()
    }

    /**
     * The helper reports one of three outcomes, each posted to main: the rooted-device popup, the
     * activation offer after a first login, or immediate delivery of the login result.
     */
    override fun submitCredentials(password: String, userName: String) {
        postToIo {
            biometricActivationHelper.activateBiometric(
                password,
                userName,
                object : BiometricActivationHelper.BiometricActivationCallback {
                    override fun onRootDeviceDetected() {
                        postToMain {
                            this@LoginPresenter.showRootedDevicePopup()
                        }
                    }

                    override fun onFirstLoginCompleted() {
                        postToMain {
                            view?.showBiometricActivationOffer()
                        }
                    }

                    override fun onActivationSkipped() {
                        postToMain {
                            view?.deliverLoginResult()
                        }
                    }
                }
            )
        }
    }

    @RequiresApi
    override fun loadStoredCredentials() {
        // Reads the stored user name and password from the helper on the calling thread and hands
        // both to the view.
        view?.setCredentials(
            biometricActivationHelper.getStoredUserName(), biometricActivationHelper.storedPassword
        )
    }

    /**
     * Both flags are stored before the branch, so the second factor started here already sees
     * them. When GTC is accepted and touch ID is enabled, the second factor starts immediately.
     */
    override fun onViewStateChanged(gtcAccepted: Boolean, rootCheckEnabled: Boolean) {
        this@LoginPresenter.gtcAccepted = gtcAccepted
        this@LoginPresenter.rootCheckEnabled = rootCheckEnabled
        if (gtcAccepted && CBLoginCredentials.isTouchIdEnabled) {
            verifySecondFactorLogin()
        }
    }

    /**
     * Resetting the no-screen-lock flag allows the no-screen-lock info in showScreenLockPopup to appear
     * again.
     */
    fun resetDeviceBindingState() {
        // Called here only from the DEVICE_BINDING_NOT_EXISTS branch. It resets the trigger
        // counter and the disabled flag along with the no-screen-lock flag, then drops the
        // registrations.
        preferenceStorage.putInt("PREF_DEVICE_BINDING_TRIGGER_USER_INTERACTION_COUNT", 0)
        preferenceStorage.putBoolean("PREF_DEVICE_BINDING_TRIGGER_DISABLED", false)
        preferenceStorage.putBoolean("PREF_DEVICE_BINDING_NO_SCREEN_LOCK_INFO", false)
        deviceRegistry.clearRegistrations()
    }

    /**
     * Called after a failed password login and whenever the rooted-device popup is shown.
     */
    fun resetBiometricActivation() {
        biometricActivationHelper.clearStoredCredentials()
    }

    fun sendWemoLoginRequest(userName: String, password: String) {
        // View updates here switch to mainDispatcher explicitly, because this coroutine is not
        // started through postToMain.
        launch {
            // A null sessionTokenServices makes the subject null. That matches neither result
            // branch and falls into the empty else.
            when (val sessionResource = sessionTokenServices?.authenticate(userName, password)) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.showRequestError(sessionResource.exception)
                        view?.setActivityIndicator(false)
                    }
                }

                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        // A success with a null value only turns the indicator off.
                        sessionResource.value?.let { view?.showAuthMethod(it.authMethod) }
                        view?.setActivityIndicator(false)
                    }
                }

                else -> {}
            }
        }
    }

    override fun enableBiometricLogin() {
        // Uses the credentials kept from the current login. If either is null, nothing is saved
        // and no result is shown.
        val password = CBLoginCredentials.password
        val username = CBLoginCredentials.getUsername()
        if (password != null && username != null) {
            biometricActivationHelper.saveCredentials(password, username)
            preferenceStorage.putBoolean("FINGER_TOUCH_ENABLED", true)
            view?.showBiometricActivationResult(true)
        }
    }

    override fun proceedToPostLogin() {
        // Example: with gtcAccepted false and MINIMUM_FEATURE off, trigger callbacks are
        // registered. With gtcAccepted true or the emergency toggle on, the flow goes straight to
        // the post-login screen.
        val minimumFeatureEnabled =
            EmergencyModeHelper.isEnabled(configuration, EmergencyModeToggle.MINIMUM_FEATURE)
        if (!gtcAccepted && !minimumFeatureEnabled) {
            triggersHandler.setTriggersEnabled(shouldShowRootWarning())
            triggersHandler.registerTriggerCallbacks(
                { pageType, triggerActionCompleteListener ->
                    postToMain {
                        // A null page type is dropped, so its completion listener never reaches
                        // the view.
                        if (pageType != null) {
                            view?.navigateToPage(pageType, triggerActionCompleteListener)
                        }
                    }
                },
                {
                    // Completion routing: push notification asks for a TAN, credit card opens the
                    // post-login screen on the cards tab, and every other page type returns to the
                    // default screen.
                    when (it) {
                        TriggerPageType.PUSH_NOTIFICATION -> view?.onTanRequired()
                        TriggerPageType.CREDIT_CARD -> view?.presentPostLoginCardsScreen()
                        else -> view?.presentPostLoginScreen()
                    }
                }
            )
        } else {
            view?.presentPostLoginScreen()
        }
    }

    override fun handleRootedDevice() {
        // The rooted-device handling runs only until its preference flag is stored. After that the
        // login result is delivered.
        if (!preferenceStorage.getBooleanOrFalse("rooted.device.popup")) {
            showRootedDevicePopup()
        } else {
            view?.deliverLoginResult()
        }
    }

    /**
     * The second-factor login is notified before post-login work starts. That work reports back asynchronously
     * on main.
     */
    override fun onTanConfirmed() {
        view?.notifySecondFactorLogin()
        handleSuccessfulSecondFactorAuth()
    }

    companion object {
        /**
         * Log tag shared by the warning and error logging in this class.
         */
        private val TAG = LoginPresenter::class.java.simpleName
    }
}
