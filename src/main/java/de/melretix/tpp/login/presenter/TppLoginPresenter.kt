/*
 * Drives a login screen for third-party provider consents: it prefills the username, checks the
 * input lengths, sends user ID and PIN to the consents facade, then routes the first returned
 * consent to an AIS or PIS branch. loadConsent has to run before a login completes, because it
 * stores the device authorization ID that is later reported as CONSUMED. Each branch checks the
 * returned accounts, then calls sendModifyDeviceAuthRequest, and the view shows the consent only
 * when that call reports success. Facade calls run inside launch, view calls are switched onto
 * mainDispatcher, and a failure at each stage ends in a matching error on the view.
 */
package de.melretix.tpp.login.presenter

import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.Signer
import de.melretix.core.deviceregistry.token.DeviceTokenGenerator
import de.melretix.core.deviceregistry.token.model.DeviceTokenType
import de.melretix.core.network.ResultData
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DeviceAndNetworkDataUtils
import de.melretix.core.utilities.DeviceSecret
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.module.onlinepin.model.business.ApplicationTypeBm
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.business.DeviceAuthStatusBm
import de.melretix.module.tpp.model.business.TppConsentConfirmationBm
import de.melretix.module.tpp.model.business.TppConsentTypeBm
import de.melretix.module.tpp.model.business.request.ModifyDeviceAuthRequestBm
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.tpp.account.presenter.mapper.AisTppConsentVmMapper
import de.melretix.tpp.login.contract.TppLoginContract
import de.melretix.tpp.login.presenter.mapper.PisTppConsentVmMapper
import de.melretix.tpp.login.presenter.mapper.TppDebitAccountMissingException
import de.melretix.tpp.login.presenter.mapper.TppInvalidAccountException
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TppConsentTypeVm
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.facade.TppDeviceAuthorizationFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TppLoginPresenter(
    private val facade: TppConsentsFacade,
    private val deviceAuthorizationFacade: TppDeviceAuthorizationFacade,
    private val preferenceStorage: PreferenceStorage,
    private val encryptedPreferenceStorage: PreferenceStorage,
    private val configuration: Configuration,
    private val secureLoginKeyStoreService: KeystoreServices,
    private val deviceSecret: DeviceSecret,
    private val rsaSigner: Signer,
    private val tokenGenerator: DeviceTokenGenerator,
    uiDispatcher: CoroutineDispatcher,
    bgDispatcher: CoroutineDispatcher
) : AbstractPresenter<TppLoginContract.View>(
    mainDispatcher = uiDispatcher,
    ioDispatcher = bgDispatcher
), TppLoginContract.Presenter {

    /**
     * Stays 0 until loadConsent stores an ID; sendModifyDeviceAuthRequest sends whatever value is
     * held when it runs.
     */
    private var deviceAuthId = 0L

    /**
     * The ID is stored first, then the username field is filled, and the biometric prompt may
     * open.
     */
    override fun loadConsent(deviceAuthId: Long) {
        this.deviceAuthId = deviceAuthId
        prefillUsername()
        // The biometric prompt opens only when fingerprint login is available.
        if (isFingerprintLoginAvailable()) {
            view?.showBiometricPrompt()
        }
    }

    /**
     * Both checks are pushed to the view on every call, and login starts only when both pass.
     * Example: a 6-character user ID disables login even with a 6-digit PIN; an 8-character ID
     * with a 5-digit PIN starts doTppLogin.
     */
    override fun submitConsent(userId: String, pin: String, authorizationId: String, consentType: TppConsentTypeVm) {
        val isLoginButtonEnabled = userId.length in 7..16
        val isProgressVisible = pin.length >= 5
        view?.setLoginEnabled(isLoginButtonEnabled)
        view?.setProgressVisible(isProgressVisible)
        if (isLoginButtonEnabled && isProgressVisible) {
            doTppLogin(
                userId = userId,
                pin = pin,
                authorizationId = authorizationId,
                consentType = consentType
            )
        }
    }

    /**
     * Builds a non-encrypted device token signed with the keystore private key. If the key is
     * missing or the encrypted app instance ID is blank, it returns an empty string, and that
     * string is sent as the token.
     */
    private fun generateDeviceToken(): String {
        val currentDeviceSecret = deviceSecret.getEncryptedAppInstanceId()
        val currentPrivateKey = secureLoginKeyStoreService.getPrivateKey()
        return if (currentPrivateKey != null && currentDeviceSecret.isNotBlank()) {
            tokenGenerator.generate(
                currentDeviceSecret,
                DeviceTokenType.NON_ENCRYPTED,
                currentPrivateKey,
                rsaSigner
            )
        } else {
            ""
        }
    }

    /**
     * The activity indicator is switched on via mainDispatcher before the facade call. On success
     * the response goes to processLoginResponse; on failure the indicator is hidden and the
     * exception message is shown.
     */
    private fun doTppLogin(userId: String, pin: String, authorizationId: String, consentType: TppConsentTypeVm) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            // The view-model consent type is mapped to the business enum by constant name, so
            // valueOf throws IllegalArgumentException if a name has no counterpart.
            when (val result = facade.login(
                TppLoginRequestBm(
                    userId = userId,
                    pin = pin,
                    applicationType = resolveApplicationType(),
                    isSavingsGoalEnabled = CBConfigHelper.getInstance().isSavingsGoalEnabled(),
                    userAgent = DeviceAndNetworkDataUtils.getDeviceDescription(),
                    authorizationId = authorizationId,
                    consentType = TppConsentTypeBm.valueOf(consentType.name)
                )
            )) {
                is ResultData.Success -> processLoginResponse(result.value)
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showWarningMessage(result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * WM when the global isWmApp flag is set, otherwise NORMAL.
     */
    private fun resolveApplicationType() =
        if (CCConfigBase.isWmApp) ApplicationTypeBm.WM else ApplicationTypeBm.NORMAL

    /**
     * Called from within withContext(mainDispatcher), so the view calls here run there.
     * DEDICATED_ACCOUNTS needs non-empty account details on the consent, and BANK_OFFERED needs a
     * non-empty account list on the response. A null or empty list shows the login error without
     * marking the device authorization. Any other request type shows the timeout view.
     */
    private fun handleAisResponse(
        tppConsentConfirmationBm: TppConsentConfirmationBm,
        aisTppConsent: AisTppConsent,
        tppLoginResponseBm: TppLoginResponseBm
    ) {
        when (tppConsentConfirmationBm.aisConsentRequestType) {
            TppAisRequestType.DEDICATED_ACCOUNTS -> {
                if (tppConsentConfirmationBm.accountDetails.isNullOrEmpty()) {
                    view?.showLoginError()
                } else {
                    sendModifyDeviceAuthRequest {
                        view?.showAisConsent(
                            consent = aisTppConsent
                        )
                    }
                }
            }
            TppAisRequestType.BANK_OFFERED -> {
                if (tppLoginResponseBm.accountList.isNullOrEmpty()) {
                    view?.showLoginError()
                } else {
                    sendModifyDeviceAuthRequest {
                        view?.showAisConsent(
                            consent = aisTppConsent
                        )
                    }
                }
            }
            else -> {
                view?.showTimeout()
            }
        }
    }

    /**
     * Fails only when both the debit account number is null or blank and the user account list is
     * empty, so either one is enough to proceed. After the authorization is marked, cancellations
     * open the details view and other PIS consents open the normal consent view.
     */
    private fun handlePisResponse(pisTppConsent: PisTppConsent) {
        if (pisTppConsent.debitAccount?.accountNo.isNullOrBlank() && pisTppConsent.userAccounts.isEmpty()) {
            view?.showLoginError()
        } else {
            sendModifyDeviceAuthRequest {
                if (pisTppConsent.isCancellation) {
                    view?.showPisConsentDetails(pisTppConsent)
                } else {
                    view?.showPisConsent(pisTppConsent)
                }
            }
        }
    }

    /**
     * All three conditions are required. The first-login flag defaults to true when absent, so the
     * prompt stays off until that flag has been stored as false.
     */
    private fun isFingerprintLoginAvailable(): Boolean {
        val isTrackingEnabled = CCConfigBase.isTrackingEnabled
        val isFingertouchEnabled = preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED")
        val isLoginFirstTime = preferenceStorage.getBoolean("is_login_first_time", true)
        return isTrackingEnabled &&
                isFingertouchEnabled &&
                !isLoginFirstTime
    }

    /**
     * The remembered username is shown when remember-username is on and either it matches the
     * fingerprint username or fingerprint login is off. Otherwise the fingerprint username is
     * shown if fingerprint login is on, else an empty name. Example: remember on, fingerprint on,
     * names differ, so the fingerprint username is shown.
     */
    private fun prefillUsername() {
        val user = encryptedPreferenceStorage.getString("encrypted.credential.username")
        val userAtFingerPrint = encryptedPreferenceStorage.getString("encrypted.sec.fp.cre.un")
        val isSameCredential = user == userAtFingerPrint

        if (preferenceStorage.getBooleanOrFalse("credential.remember.username") && (isSameCredential || !preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED"))) {
            view?.showLoginName(user)
        } else {
            if (preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED")) {
                view?.showLoginName(userAtFingerPrint)
            } else {
                view?.showLoginName("")
            }
        }
    }

    /**
     * Used when the login response carries no consent; it hides the indicator and shows the
     * unhandled-exception error.
     */
    private suspend fun showGenericError() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showError(CBBasePresenter.BasicErrorCodes.UNHANDLED_EXCEPTION)
        }
    }

    /**
     * Only the first consent in the list is used, and a null or empty list leads to the generic
     * error. Exceptions from the mappers or from valueOf are caught below: an invalid account
     * shows its message, a missing debit account shows the login error, and anything else shows
     * the unhandled-exception error.
     */
    private suspend fun processLoginResponse(loginResponse: TppLoginResponseBm) {
        try {
            val currentConsent = loginResponse.consent?.firstOrNull()
            if (currentConsent == null) {
                showGenericError()
            } else {
                // Mapping by name again throws if no matching view-model constant exists; the
                // catch block below handles it.
                val consentType = TppConsentTypeVm.valueOf(currentConsent.consentType.name)
                withContext(mainDispatcher) {
                    // The consent and authorisation IDs reach the view before mapping, so the view
                    // has them even if a mapper then throws.
                    view?.showConsentDetails(currentConsent.consentId, currentConsent.authorisationId)
                }
                // Every type other than AIS takes the PIS branch.
                if (consentType == TppConsentTypeVm.AIS) {
                    val aisTppConsent = AisTppConsentVmMapper().transform(loginResponse)
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        handleAisResponse(currentConsent, aisTppConsent, loginResponse)
                    }
                } else {
                    val pisTppConsent = PisTppConsentVmMapper().transform(loginResponse)
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        handlePisResponse(pisTppConsent)
                    }
                }
            }
        } catch (e: Exception) {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                when (e) {
                    is TppInvalidAccountException -> view?.showErrorMessage(e.message)
                    is TppDebitAccountMissingException -> view?.showLoginError()
                    else -> view?.showError(CBBasePresenter.BasicErrorCodes.UNHANDLED_EXCEPTION)
                }
            }
        }
    }

    /**
     * Launches a separate coroutine that reports this device authorization as CONSUMED with a
     * freshly generated device token. onSuccess runs on mainDispatcher only when the call succeeds
     * and its body's success flag is true.
     */
    private fun sendModifyDeviceAuthRequest(onSuccess: () -> Unit) {
        launch {
            val result = deviceAuthorizationFacade.modifyDeviceAuthorization(
                ModifyDeviceAuthRequestBm(
                    appIdentifier = configuration.appIdentifier,
                    deviceToken = generateDeviceToken(),
                    deviceAuthRequestId = deviceAuthId,
                    deviceAuthStatus = DeviceAuthStatusBm.CONSUMED
                )
            )

            when (result) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        // A successful call whose body says success = false counts as a refusal.
                        // It shows the device authorization error without a message, whereas the
                        // failure branch passes the exception message.
                        if (result.value.success) {
                            onSuccess.invoke()
                        } else {
                            view?.setActivityIndicator(false)
                            view?.showDeviceAuthorizationError()
                        }
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showDeviceAuthorizationError(result.exception.message)
                    }
                }
            }
        }
    }
}
