/*
 * Runs the TAN step of consent approval. onSubmit asks the view to start strong customer
 * authentication, onResendTan fetches a nonce for the view's SCA screen, onTanEntered decrypts an
 * encrypted OTP payload into a hint, and confirmConsents sends the consent ids with the TAN for
 * approval. Each request runs in launch from AbstractPresenter, then switches to mainDispatcher
 * before touching the view. The activity indicator is switched on before each request and off in
 * every result branch, and all view calls are null-safe.
 */
package de.melretix.gtc.presenter

import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.gtc.contract.GtcConsentTanContract
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.products.model.business.request.GtcConsentsApprovalRequestBm
import de.melretix.module.products.service.GtcConsentsFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GtcConsentTanPresenter(
    private val facade: GtcConsentsFacade,
    private val authService: TransactionAuthorizationServices,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<GtcConsentTanContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), GtcConsentTanContract.Presenter {

    private fun showScaInvoke() {
        view?.showScaInvoke(AuthTypeStatus.ScaInvoke(true, false, true))
    }

    private fun requestScaNonce() {
        launch {
            val resultData = authService.getAuthorizationNonce(
                TransAuthNonceRequestBm(configuration.appIdentifier, configuration.frontendId)
            )
            // View calls are made only after switching to the main dispatcher.
            withContext(mainDispatcher) {
                when (resultData) {
                    is ResultData.Failure -> showError()
                    is ResultData.Success -> showChallenge(resultData.value.nonce)
                }
            }
        }
    }

    private fun showChallenge(nonce: String) {
        view?.setActivityIndicator(false)

        // A blank nonce counts as a failure, so a Success carrying "" or "  " ends in
        // showNonceError rather than an empty SCA screen.
        if (nonce.isNotBlank()) {
            view?.showScaScreen(nonce)
        } else {
            showError()
        }
    }

    private fun showError() {
        view?.setActivityIndicator(false)
        view?.showNonceError()
    }

    override fun onSubmit() {
        // Only asks the view to begin authentication; no request starts here, so the activity
        // indicator is left as it is.
        showScaInvoke()
    }

    override fun onTanEntered(payload: String) {
        view?.setActivityIndicator(true)

        launch {
            // The payload from the view is sent unchanged as encryptedOtp, and the app identifier
            // goes in as the customer number.
            val result = authService.decryptSecureOtp(
                TransAuthOtpDecryptRequestBm(
                    customerNumber = configuration.appIdentifier,
                    encryptedOtp = payload
                )
            )
            when (result) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // A failed decryption shows the general error dialog and no hint.
                        view?.showOtpDecryptionError()
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // The decrypted OTP is only shown as a hint; approval still waits for
                        // confirmConsents with the TAN the view supplies.
                        view?.showTanHint(result.value.decryptedOtp)
                    }
                }
            }
        }
    }

    override fun onResendTan() {
        view?.setActivityIndicator(true)
        // The indicator switched on above is cleared by either showChallenge or showError,
        // whichever the nonce result reaches.
        requestScaNonce()
    }

    override fun confirmConsents(consentIds: List<String>, tan: String) {
        view?.setActivityIndicator(true)
        launch {
            val result = facade.approveConsents(
                request = GtcConsentsApprovalRequestBm(
                    businessLine = configuration.businessLine,
                    tan = tan,
                    consentIds = consentIds
                )
            )
            when (result) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // The failure's own error message is passed on to the view.
                        view?.showTanError(result.exception.errorMessage)
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        // A Success still carries a Boolean; false takes the same error path as a
                        // failure, but with a null message.
                        if (result.value) {
                            view?.proceedToNextStep()
                        } else {
                            view?.showTanError(null)
                        }
                    }
                }
            }
        }
    }
}
