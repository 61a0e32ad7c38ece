/*
 * Runs the confirmation of an AIS consent: it shows the consent's accounts, asks the backend for
 * the legitimation state and confirms the consent with a TAN. showConsentDetails stores the
 * consent and starts a legitimation request, whose flags go to the view as an SCA invoke.
 * onContinue fetches a nonce and opens the SCA screen. onScaRequired decrypts the returned payload
 * into an OTP that the view fills in as the TAN. onAccountSelected then sends the confirmation.
 * Every request runs in a launched coroutine, and each result handler switches to mainDispatcher
 * before touching the view.
 */
package de.melretix.tpp.account.presenter

import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.account.contract.AccountInformationOverviewContract
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.service.TppLegitimationComponent
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.model.business.request.AccessTokenRightBm
import de.melretix.tpp.service.model.business.request.TppConfirmAisConsentRequestBm

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * launch is called without a receiver, so the presenter itself serves as the CoroutineScope; the
 * dispatchers are handed on to AbstractPresenter.
 */
internal class AccountInformationOverviewPresenter(
    private val facade: TppConsentsFacade,
    private val transAuthFacade: TransactionAuthorizationServices,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<AccountInformationOverviewContract.View>(
    ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher
), AccountInformationOverviewContract.Presenter {

    /**
     * Set only by showConsentDetails; onAccountSelected and the success handler read it, so
     * calling either before showConsentDetails throws UninitializedPropertyAccessException.
     */
    private lateinit var aisConsent: AisTppConsent

    override fun showConsentDetails(aisTppConsent: AisTppConsent) {
        aisConsent = aisTppConsent
        // Accounts without an access level are hidden; onAccountSelected applies the same filter,
        // so the listed accounts and the confirmed rights match.
        val consentAccounts = aisTppConsent.consentAccounts.filter { it.accessLevel != null }
        view?.showAccounts(consentAccounts)
        // The legitimation lookup starts only after the accounts are handed to the view, and it
        // turns the activity indicator on while it runs.
        requestLegitimationState()
    }

    /**
     * The indicator and the TAN generator dismissal happen on the caller's thread before the
     * coroutine starts; every result path later turns the indicator off.
     */
    override fun onAccountSelected(tan: String) {
        view?.setActivityIndicator(true)
        view?.dismissTanGenerator()
        launch {
            val appIdentifier = configuration.appIdentifier
            val consentId = aisConsent.consentId
            val authorizationId = aisConsent.authorizationId
            val externalConsentId = aisConsent.externalConsentId
            // only accounts with an access level are part of the consent
            val accessTokenRights = aisConsent.consentAccounts
                .filter { it.accessLevel != null }
                .map { buildAccessTokenRight(it) }
            // Arguments are positional, so their order must follow the request constructor; the
            // four nulls sit between authorizationId and externalConsentId.
            val req = TppConfirmAisConsentRequestBm(
                appIdentifier,
                CBServiceOperationMode.EXEC,
                tan,
                consentId,
                authorizationId,
                null,
                null,
                null,
                null,
                externalConsentId,
                accessTokenRights
            )
            val response = facade.confirmAisConsent(req)
            // A success result is not inspected beyond its type; the stored consent is shown as
            // the overview.
            when (response) {
                is ResultData.Failure -> handleTppConfirmationError(response.exception)
                is ResultData.Success -> handleTppConfirmationSuccess()
            }
        }
    }

    override fun onContinue() {
        view?.setActivityIndicator(true)
        requestScaNonce()
    }

    override fun onScaRequired(tan: String) {
        // An empty or whitespace-only TAN stops here without any request and without changing the
        // activity indicator.
        if (tan.isBlank()) {
            // show error
            view?.showErrorMessage(null)
            return
        }

        decryptScaPayload(tan)
    }

    /**
     * A null error yields a null description for showMessage.
     */
    private suspend fun handleTppConfirmationError(error: ErrorResponseBm?) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showMessage(error?.errorDescription)
        }
    }

    private suspend fun handleTppConfirmationSuccess() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showConsentOverview(aisConsent)
        }
    }

    private fun requestLegitimationState() {
        view?.setActivityIndicator(true)
        launch {
            val req = LegitimationStateInfoInqRequestBm(
                appIdentifier = configuration.appIdentifier,
                component = TppLegitimationComponent.TPP_AIS_CONSENT,
                frontendId = configuration.frontendId
            )
            when (val data = facade.getLegitimationStateInfo(req)) {
                is ResultData.Failure -> onLegitimationFail(data.exception)
                is ResultData.Success -> onLegitimationSuccess(data.value)
            }
        }
    }

    private fun decryptScaPayload(payload: String) {
        view?.setActivityIndicator(true)
        launch {
            val req = TransAuthOtpDecryptRequestBm(
                appIdentifier = configuration.appIdentifier,
                encryptedOtp = payload,
                frontendId = configuration.frontendId
            )
            when (val res = transAuthFacade.decryptSecureOtp(req)) {
                is ResultData.Failure -> onDecryptFail()
                is ResultData.Success -> onDecryptSuccess(res.value)
            }
        }
    }

    /**
     * A null accountno becomes an empty productId, and a null level falls back to ACCOUNTS; the
     * caller shown here passes only accounts whose level is non-null.
     */
    private fun buildAccessTokenRight(right: TppCustomerAccountBm): AccessTokenRightBm {
        return AccessTokenRightBm(
            productId = right.accountno ?: "",
            level = right.accessLevel ?: AccessLevel.ACCOUNTS
        )
    }

    private suspend fun onDecryptFail() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showErrorMessage(null)
        }
    }

    private suspend fun onDecryptSuccess(response: MWTransAuthOtpDecryptResponseBm) {
        val otp = response.decryptedOtp
        // A null or blank decrypted OTP takes the same path as a failed decryption, so the user
        // sees a generic error instead of an empty TAN.
        if (otp.isNullOrBlank()) {
            // show error
            onDecryptFail()
            return
        }

        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.fillInTan(otp)
        }
    }

    /**
     * The default null is used by onNonceAvailable, so a blank nonce shows the error message with
     * a null description.
     */
    private suspend fun onError(error: ErrorResponseBm? = null) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showErrorMessage(error?.errorDescription)
        }
    }

    private suspend fun onLegitimationFail(error: ErrorResponseBm?) {
        // The error codes are derived from errorType before switching threads; a null error passes
        // null to toBasicErrorCode.
        val errorCodes = toBasicErrorCode(error?.errorType)
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showError(errorCodes)
        }
    }

    private suspend fun onLegitimationSuccess(response: LegitimationStateInfoInqResponseBm) {
        withContext(mainDispatcher) {
            // The three backend flags are passed in this order: secure plus, secure code, secure
            // OTP.
            val authType = AuthTypeStatus.ScaInvoke(
                response.securePlusActive,
                response.secureCodeActive,
                response.secureOtpActive
            )

            view?.setActivityIndicator(false)
            view?.handleScaInvoke(authType)
        }
    }

    private suspend fun onNonceAvailable(nonce: String) {
        // A blank nonce cannot open the SCA screen, so it is reported like a failed nonce request.
        if (nonce.isBlank()) {
            onError()
            return
        }

        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.openScaScreen(ScaScreenType.TPP_AIS_CONSENT, nonce)
        }
    }

    /**
     * This method does not set the activity indicator itself; onContinue turns it on first, and
     * onError or onNonceAvailable turns it off.
     */
    private fun requestScaNonce() {
        launch {
            val req = TransAuthNonceRequestBm(
                appIdentifier = configuration.appIdentifier,
                frontendId = configuration.frontendId
            )
            // On failure the exception's errorDescription reaches the view through onError; on
            // success only the nonce field of the response is used.
            when (val resp = transAuthFacade.getAuthorizationNonce(req)) {
                is ResultData.Failure -> onError(resp.exception)
                is ResultData.Success -> onNonceAvailable(resp.value.nonce)
            }
        }
    }
}
