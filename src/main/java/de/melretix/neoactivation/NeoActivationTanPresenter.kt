/*
 * Runs a TAN-based activation screen. Each view event launches a coroutine in the presenter's
 * scope, calls an authorization or activation service, and then switches to mainDispatcher before
 * touching the view. Every view call goes through view?, so an update for a view that is no longer
 * attached is simply dropped. For onTanChanged, the activation information is paired with an
 * optional device signature from createDeviceFingerprint, which turns the callback-based challenge
 * request into a suspend call.
 */
package de.melretix.neoactivation

import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.cbauthenticationui.login.DeviceFingerprintUtilities
import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.service.AuthenticationFacade
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeBm
import de.melretix.neoactivation.model.business.DeviceSignatureBm
import de.melretix.neoactivation.service.NeoActivationServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Both dispatchers are handed to AbstractPresenter, and mainDispatcher is also read directly by
 * each withContext below, so every view update runs on it.
 */
internal class NeoActivationTanPresenter(
    private val configuration: Configuration,
    private val transactionAuthorizationServices: TransactionAuthorizationServices,
    private val neoActivationServices: NeoActivationServices,
    private val deviceRegistry: DeviceRegistry,
    private val authenticationFacade: AuthenticationFacade,
    private val deviceFingerprintUtilities: DeviceFingerprintUtilities,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<NeoActivationTanContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), NeoActivationTanContract.Presenter {

    override fun onPhoneNumberChanged(payload: String?) {
        // The indicator is switched on synchronously, before launch, so it appears at once; the
        // Failure and Success branches both switch it off again.
        view?.setActivityIndicator(true)
        launch {
            // The payload may be null and is passed into the request unchanged.
            val request = TransAuthOtpDecryptRequestBm(
                configuration.appIdentifier,
                payload
            )
            val result = transactionAuthorizationServices.decryptSecureOtp(request)
            if (result is ResultData.Failure) {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showRetry()
                }
            } else if (result is ResultData.Success) {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    // On success, the decrypted OTP string is what is passed to showError.
                    view?.showError(result.value.decryptedOtp)
                }
            }
        }
    }

    /**
     * No service is called here; launch plus withContext only moves the indicator reset and the
     * nonce hand-off onto mainDispatcher.
     */
    override fun onTanEntered(nonce: String) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                view?.showScaScreen(nonce)
            }
        }
    }

    /**
     * Each call to onStart ends with the view showing its service error.
     */
    override fun onStart() {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                view?.showServiceError()
            }
        }
    }

    override fun onTanChanged(tan: String) {
        launch {
            // A device signature is built only after this call succeeds, so no challenge request
            // is made for a failed TAN.
            val result = neoActivationServices.generateActivationInformation(tan)
            if (result is ResultData.Success) {
                val deviceFingerprint = createDeviceFingerprint()
                // A null or empty fingerprint both yield a null signature. For example, a
                // fingerprint of "" passes null to showActivationCredentials, and the app instance
                // identifier is never read.
                val deviceSignature =
                    if (deviceFingerprint.isNullOrEmpty()) null else deviceFingerprint.let {
                        DeviceSignatureBm(
                            deviceFingerprint = it,
                            appInstanceId = deviceRegistry.getAppInstanceIdentifier()
                        )
                    }
                withContext(mainDispatcher) {
                    view?.showActivationCredentials(result.value, deviceSignature)
                }
            } else if (result is ResultData.Failure) {
                withContext(mainDispatcher) {
                    // the bank's text of a refused TAN, else the view's general one
                    view?.showTitle(result.exception.errorDescription?.ifEmpty { null })
                }
            }
        }
    }

    override fun onContinueClicked() {
        view?.setActivityIndicator(true)
        launch {
            // Eligibility is keyed on the device id held in CBLoginCredentials, not on anything
            // passed in.
            val result = neoActivationServices.checkEligibility(CBLoginCredentials.deviceId)
            if (result is ResultData.Success) {
                val neoActivationEligibility = result.value
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    // false leads to TAN entry and true leads to legitimation.
                    if (!neoActivationEligibility) {
                        view?.showTanInput()
                    } else {
                        view?.startLegitimation()
                    }
                }
            } else if (result is ResultData.Failure) {
                withContext(mainDispatcher) {
                    // A failed check falls back to TAN entry just like an ineligible result, but
                    // here the input is shown before the indicator is hidden.
                    view?.showTanInput()
                    view?.setActivityIndicator(false)
                }
            }
        }
    }

    // Returns null whenever the device is not registered or any step of the signing fails.
    private suspend fun createDeviceFingerprint(): String? {
        // An unregistered device returns null at once without any challenge request. Otherwise the
        // coroutine stays suspended until one of the two lambdas below resumes it, and each path
        // through them resumes exactly once.
        return if (!deviceRegistry.isRegistered()) null else (suspendCoroutine { continuation ->
            val credentials = DeviceBindingChallengeBm(
                configuration.appIdentifier,
                configuration.businessLine
            )
            // The first lambda handles the challenge response. The second logs its argument as an
            // error and resumes with null.
            authenticationFacade.getDeviceBindingChallenge(
                credentials,
                RequestCallbackHandler(
                    { deviceBindingChallengeResponse ->
                        if (deviceBindingChallengeResponse == null) {
                            // A null response means there is no challenge to sign, so the result
                            // is null.
                            continuation.resume(null)
                        } else {
                            // The try covers signing, reading the integrity string and building
                            // the fingerprint. Any Exception from these becomes a logged null, so
                            // the coroutine is still resumed.
                            try {
                                val signature =
                                    authenticationFacade.sign(deviceBindingChallengeResponse.challenge)
                                // A null signature ends with null rather than building a
                                // fingerprint from partial data.
                                if (signature == null) {
                                    continuation.resume(null)
                                } else {
                                    // buildFingerprint runs before resume, so if it throws, only
                                    // the catch block resumes the continuation.
                                    continuation.resume(
                                        deviceFingerprintUtilities.buildFingerprint(
                                            challengeSignature = signature,
                                            challengeID = deviceBindingChallengeResponse.challengeId,
                                            securityFlags = authenticationFacade.getIntegrityString()
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                CCLogger.error(
                                    this@NeoActivationTanPresenter,
                                    "error while creating fingerprint for neo activation credentials",
                                    e
                                )
                                continuation.resume(null)
                            }
                        }
                    },
                    { deviceBindingChallengeResponse ->
                        CCLogger.error(
                            this@NeoActivationTanPresenter,
                            "error while creating fingerprint for neo activation credentials",
                            deviceBindingChallengeResponse
                        )
                        continuation.resume(null)
                    }
                )
            )
        })
    }
}
