/*
 * Runs the change-PIN-with-TAN screen flow: requestTan fetches an SCA nonce, validateTan routes it
 * to the SCA screen or to the nonce error, submitTan decrypts the SCA payload into an OTP shown as
 * a hint, and submitPinChange sends old PIN, new PIN and TAN to the backend. Each background
 * request runs inside launch and switches to mainDispatcher before touching the view. The activity
 * indicator is turned on before each request and turned off on every result branch. Because view
 * is nullable, a detached view silently drops results.
 */
package de.melretix.cbauthenticationui.changepin.presenter

import de.melretix.authentication.mapper.AuthorizationMethodMapper
import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.cbauthenticationui.changepin.contract.ChangePinTanContract
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.onlinepin.ChangePinFacade
import de.melretix.module.onlinepin.model.business.ChangeOnlinePinRequestBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter of change pin tan screen
 *
 * @param changePinFacade module service to change pin
 * @param ioDispatcher coroutine io dispatcher
 * @param mainDispatcher coroutine main dispatcher
 */
class ChangePinTanPresenter(
    private val configuration: Configuration,
    private val transactionAuthorizationServices: TransactionAuthorizationServices,
    private val changePinFacade: ChangePinFacade,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<ChangePinTanContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    ChangePinTanContract.Presenter {

    /**
     * The nonce request combines configuration.appIdentifier and frontendId, and a Failure goes
     * straight to resendTan. A failed call and a blank nonce therefore both end in the same nonce
     * error.
     */
    private fun requestScaNonce() {
        launch {
            val requestBm = TransAuthNonceRequestBm(
                customerNumber = configuration.appIdentifier, frontendId = configuration.frontendId
            )
            val result = transactionAuthorizationServices.getAuthorizationNonce(requestBm)

            // validateTan and resendTan update the view, so they must be called on the main
            // dispatcher, not inside the background request.
            withContext(mainDispatcher) {
                when (result) {
                    is ResultData.Success -> validateTan(result.value.nonce)
                    is ResultData.Failure -> resendTan()
                }
            }
        }
    }

    /**
     * Called by view to send the pin change request to backend
     * @param oldPin String
     * @param newPin String
     * @param tan String
     */
    override fun submitPinChange(oldPin: String, newPin: String, tan: String) {
        // The indicator is switched on here, outside launch, so it shows immediately. Both result
        // branches below switch it off.
        view?.setActivityIndicator(true)
        launch {
            // The request arguments are positional: old PIN, new PIN, a fixed false flag, then the
            // TAN.
            val submitPinChangeResponse = changePinFacade.changeOnlinePin(
                ChangeOnlinePinRequestBm(
                    oldPin,
                    newPin,
                    false,
                    tan)
            )
            when (submitPinChangeResponse) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.proceedToConfirmation()
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showErrorMessage(submitPinChangeResponse.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Called by view to request the transaction in order to get the tan
     */
    override fun requestTan() {
        view?.setActivityIndicator(true)
        requestScaNonce()
    }

    /**
     * Called by view in order to validate the coming nonce
     * @param nonce String
     */
    override fun validateTan(nonce: String) {
        view?.setActivityIndicator(false)
        // A whitespace-only nonce such as "  " counts as blank and is handled like a failed
        // request.
        if (nonce.isNotBlank()) {
            view?.showScaScreen(nonce)
        } else {
            resendTan()
        }
    }

    /**
     * Called by view to trigger the resend tan
     */
    override fun resendTan() {
        // This does not request a new nonce. It only clears the indicator and shows the nonce
        // error, so retrying depends on the view calling requestTan again.
        view?.setActivityIndicator(false)
        view?.showNonceError()
    }

    override fun selectAuthMethod(authMethodBm: AuthMethodBm) {
        // A new mapper with a false flag is created on every selection. Its three active flags
        // feed ScaInvoke positionally in this order: securePlus, secureCode, secureOtp.
        val authMethodDto = AuthorizationMethodMapper(false).transform(authMethodBm)
        view?.setActivityIndicator(false)
        val scaScreen =
            AuthTypeStatus.ScaInvoke(
                authMethodDto.securePlusActive,
                authMethodDto.secureCodeActive,
                authMethodDto.secureOtpActive)
        view?.handleScaInvoke(scaScreen)
    }

    /**
     * Decrypts the SCA payload and hands the decrypted otp to the view
     * @param payload String
     */
    override fun submitTan(payload: String) {
        view?.setActivityIndicator(true)
        launch {
            val requestBm = TransAuthOtpDecryptRequestBm(
                customerNumber = configuration.appIdentifier,
                encryptedOtp = payload)
            // Unlike the nonce request, the decrypt request carries only appIdentifier and the
            // encrypted payload, with no frontendId.
            val result = transactionAuthorizationServices.decryptSecureOtp(requestBm)

            when (result) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // On success the decrypted OTP is only handed to the view as a hint.
                        // Nothing here submits it as the TAN.
                        view?.showTanHint(result.value.decryptedOtp)
                    }
                }
                is ResultData.Failure -> withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showOtpDecryptionError()
                }
            }
        }
    }
}
