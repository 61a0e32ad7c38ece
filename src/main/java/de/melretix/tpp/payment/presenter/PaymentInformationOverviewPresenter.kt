/*
 * Confirms a third-party payment consent by choosing one of three request families from the stored
 * consent: a SEPA cancellation, a SEPA transfer or a SWIFT transfer. Each request is sent first to
 * fetch a QR code and later, with a TAN, to execute it. onConsentAuthorized stores the consent and
 * transaction id and starts the legitimation query, which tells the view which SCA methods are
 * active. onStart fetches a nonce and then a QR payload for the SCA screen. Network calls run
 * inside launch, and each view update after a response is switched to mainDispatcher.
 */
package de.melretix.tpp.payment.presenter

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
import de.melretix.tpp.payment.contract.PaymentInformationOverviewContract
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TransactionType
import de.melretix.tpp.service.TppLegitimationComponent
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.model.business.request.TppCancelPaymentRequestBm
import de.melretix.tpp.service.model.business.request.TppSepaTransferAddRequestBm
import de.melretix.tpp.service.model.business.request.TppSwiftTransferAddRequestBm
import de.melretix.tpp.service.model.business.response.TppCancelPaymentResponseBm
import de.melretix.tpp.service.model.business.response.TppSepaTransferAddResponseBm
import de.melretix.tpp.service.model.business.response.TppSwiftTransferAddResponseBm

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Network work goes through facade for consents and legitimation, and through transAuthFacade for
 * the nonce. configuration supplies appIdentifier, which is sent in every request, and frontendId,
 * which is sent with the legitimation and nonce requests.
 */
class PaymentInformationOverviewPresenter(
    private val facade: TppConsentsFacade,
    private val transAuthFacade: TransactionAuthorizationServices,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<PaymentInformationOverviewContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    PaymentInformationOverviewContract.Presenter {

    /**
     * This value is fixed for this presenter; showNonceResult passes it to the view when it opens
     * the SCA screen.
     */
    override fun getScaScreenType(): ScaScreenType =
        ScaScreenType.TPP_PIS_CONSENT

    // Current pis tpp consent
    private lateinit var pisTppConsent: PisTppConsent

    // Current transaction id
    private lateinit var txnId: String

    /**
     * Executes the chosen operation with the TAN the user entered and replaces the QR window with
     * a loading state. Each branch sends its request in EXEC mode and calls showConsentApproved on
     * success; a failure goes to showErrorMessage inside the request helper.
     */
    override fun onAuthorizationCodeEntered(tan: String) {
        view?.dismissQrCodeWindow()
        view?.setLoading(true)

        launch {
            // isSepaInstant must be tested before isSepaTransfer because it is the narrower case.
            // A SEPA consent with isCancellation true goes to cancelPayment, a SEPA consent
            // without it goes to sepaTransferAdd, and any other type goes to swiftTransferAdd,
            // even when it is a cancellation. Swapping the first two branches would send
            // cancellations as new SEPA transfers.
            when {
                isSepaInstant() -> {
                    cancelPayment(tan) {
                        showConsentApproved()
                    }
                }
                isSepaTransfer() -> {
                    sepaTransferAdd(tan) {
                        showConsentApproved()
                    }
                }
                else -> {
                    swiftTransferAdd(tan) {
                        showConsentApproved()
                    }
                }
            }
        }
    }

    /**
     * Sets the consent and transaction id that every request built later reads. Because both are
     * lateinit, any path that reads them before this call throws
     * UninitializedPropertyAccessException.
     */
    override fun onConsentAuthorized(pisTppConsent: PisTppConsent, txnId: String) {
        this.pisTppConsent = pisTppConsent
        this.txnId = txnId

        // A SEPA cancellation hides the loading indicator here, while the other two types show it.
        when {
            isSepaInstant() -> view?.hideLoadingIndicator()
            else -> view?.showLoadingIndicator()
        }

        legitimate()
    }

    /**
     * Requests an authorization nonce
     */
    override fun onStart() {
        // Loading stays on through the nonce and QR code requests; only showNonceResult or
        // showErrorMessage turns it off again.
        view?.setLoading(true)
        requestScaNonce()
    }

    /**
     * The SCA app on this phone is not used (the QR code was chosen instead): the QR code takes its place.
     */
    override fun onScaCancelled() = initQrWindowInvocation()

    /**
     * Requests the QR code for the current transaction type and shows it on UI
     */
    override fun initQrWindowInvocation() {
        // Unlike the nonce path, this reads the qrCode field of the response, not qrCodePayload,
        // and hands it to the view's authorization status display.
        view?.setLoading(true)

        // A single success handler serves all three response types, which differ only in type; it
        // receives the code after it has been extracted.
        val onSuccess: (String?) -> Unit = { qrCode ->
            view?.setLoading(false)

            when {
                // A null or blank code counts as a failure and is shown as an OTP error with no
                // description.
                qrCode.isNullOrBlank() -> showErrorMessage()
                else -> view?.showAuthorizationStatus(
                    qrCode, isSepaInstant()
                )
            }
        }
        when {
            // This uses the same branch order as onAuthorizationCodeEntered, so the QR code is
            // fetched for the same operation that is later executed with the TAN.
            isSepaInstant() -> requestCancelQrCode {
                onSuccess.invoke(it.qrCode)
            }
            isSepaTransfer() -> requestSepaQrCode {
                onSuccess.invoke(it.qrCode)
            }
            else -> requestSwiftQrCode {
                onSuccess.invoke(it.qrCode)
            }
        }
    }

    /**
     * Handle sca method selected on UI
     */
    override fun onScaMethodSelected(tan: String) {
        // A blank TAN shows an OTP error without text instead of filling the field; otherwise the
        // value goes to the view unchanged.
        if (tan.isBlank()) {
            view?.showOtpError(null)
        } else {
            view?.fillInTan(tan)
        }
    }

    /**
     * Cancel payment
     *
     * Triggers a request to cancel payment
     */
    private fun cancelPayment(tan: String, onComplete: (TppCancelPaymentResponseBm) -> Unit) {
        // EXEC mode with a TAN performs the cancellation; requestCancelQrCode sends the same
        // request in REQ_QRCODE mode.
        requestSepaTransferCancel(pisTppConsent, CBServiceOperationMode.EXEC, tan, onComplete)
    }

    /**
     * Add sepa transfer
     *
     * Triggers a request to add a sepa transfer
     */
    private fun sepaTransferAdd(tan: String, onComplete: (TppSepaTransferAddResponseBm) -> Unit) {
        requestSepaTransferAdd(pisTppConsent, CBServiceOperationMode.EXEC, tan, onComplete)
    }

    /**
     * Add swift transfer
     *
     * Triggers a request to add a swift transfer
     */
    private fun swiftTransferAdd(tan: String, onComplete: (TppSwiftTransferAddResponseBm) -> Unit) {
        requestSwiftTransferAdd(pisTppConsent, CBServiceOperationMode.EXEC, tan, onComplete)
    }

    /**
     * Checks if selected consent is a sepa cancellation
     */
    private fun isSepaInstant() = isSepaTransfer() && pisTppConsent.isCancellation

    /**
     * Checks if selected consent is sepa
     */
    private fun isSepaTransfer() = pisTppConsent.transactionType == TransactionType.SEPA

    /**
     * Request legitimation status info
     */
    private fun legitimate() {
        // Both onLegitimationFail and onLegitimationSuccess turn this indicator off again.
        view?.setActivityIndicator(true)
        launch {
            // The component must match the request type later sent for the same consent, so the
            // branch order mirrors onAuthorizationCodeEntered.
            val component = when {
                isSepaInstant() -> TppLegitimationComponent.TPP_PIS_CANCEL_PAYMENT
                isSepaTransfer() -> TppLegitimationComponent.TPP_PIS_SEPA_CONSENT
                else -> TppLegitimationComponent.TPP_PIS_SWIFT_CONSENT
            }

            val requestBm = LegitimationStateInfoInqRequestBm(
                configuration.appIdentifier,
                component,
                configuration.frontendId
            )

            // Both outcomes are handled by suspend functions that switch to mainDispatcher
            // themselves before touching the view.
            when (val result = facade.getLegitimationStateInfo(requestBm)) {
                is ResultData.Failure -> onLegitimationFail(result.exception)
                is ResultData.Success -> onLegitimationSuccess(result.value)
            }
        }
    }

    /**
     * Shows consent confirmation on UI
     */
    private fun showConsentApproved() {
        view?.setLoading(false)
        // The second argument tells the view whether the consent was a SEPA cancellation.
        view?.showConsentSummary(pisTppConsent, isSepaInstant())
    }

    /**
     * Show error message on UI
     */
    private fun showErrorMessage(errorResponse: ErrorResponseBm? = null) {
        view?.setLoading(false)
        // Called with no argument, this gives a null description; the blank nonce, QR code and
        // payload cases use it that way.
        view?.showOtpError(errorResponse?.errorDescription)
    }

    /**
     * Called when legitimation fails
     */
    private suspend fun onLegitimationFail(errorBm: ErrorResponseBm?) {
        // The error type is mapped before the thread switch; if errorBm is null, null is passed to
        // toBasicErrorCode.
        val errorCode = toBasicErrorCode(errorBm?.errorType)

        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showError(errorCode)
        }
    }

    /**
     * Called when legitimation succeeds
     */
    private suspend fun onLegitimationSuccess(state: LegitimationStateInfoInqResponseBm) {
        withContext(mainDispatcher) {
            // The three flags from the legitimation response are passed to the view in this order:
            // securePlusActive, secureCodeActive, secureOtpActive.
            val scaInvoke = AuthTypeStatus.ScaInvoke(
                state.securePlusActive,
                state.secureCodeActive,
                state.secureOtpActive
            )

            view?.setActivityIndicator(false)
            view?.invokeScaMethod(scaInvoke)

            // Which view call is made depends only on isCancellation: cancellations get
            // showConsentAuthorized and every other consent gets showConsentRejected.
            when {
                pisTppConsent.isCancellation -> view?.showConsentAuthorized(pisTppConsent)
                else -> view?.showConsentRejected(pisTppConsent)
            }
        }
    }

    /**
     * Requests the QR code for the current transaction type once a [nonce] is available
     */
    private fun onNonceAvailable(nonce: String) {
        // A blank nonce stops the flow with an error, because showScaScreen needs both the nonce
        // and a payload.
        if (nonce.isBlank()) {
            showErrorMessage()
        } else {
            when {
                // Each branch requests a QR code in REQ_QRCODE mode and reads qrCodePayload; the
                // nonce is held in the closure until the response arrives.
                isSepaInstant() -> requestCancelQrCode { showNonceResult(it.qrCodePayload, nonce) }
                isSepaTransfer() -> requestSepaQrCode { showNonceResult(it.qrCodePayload, nonce) }
                else -> requestSwiftQrCode { showNonceResult(it.qrCodePayload, nonce) }
            }
        }
    }

    /**
     * Used to show the result of [nonce] in relation to the QrCode [payload]
     */
    private fun showNonceResult(payload: String?, nonce: String) {
        // A missing payload ends in the generic error instead of the SCA screen; either way,
        // loading is switched off.
        if (payload.isNullOrBlank()) {
            showErrorMessage()
        } else {
            view?.setLoading(false)
            view?.showScaScreen(getScaScreenType(), nonce, payload)
        }
    }

    /**
     * Used to get authorization nonce
     */
    private fun requestScaNonce() {
        launch {
            // The nonce request needs only configuration values, so it can start before
            // onConsentAuthorized. The consent is first read in onNonceAvailable.
            val scaNonceRequestBm = TransAuthNonceRequestBm(
                configuration.appIdentifier, configuration.frontendId
            )

            val state = transAuthFacade.getAuthorizationNonce(scaNonceRequestBm)

            // The result is handled on mainDispatcher because both branches update the view, and
            // onNonceAvailable starts the next request from there.
            withContext(mainDispatcher) {
                when (state) {
                    is ResultData.Failure -> showErrorMessage(state.exception)
                    is ResultData.Success -> onNonceAvailable(state.value.nonce)
                }
            }
        }
    }

    /**
     * Triggers a request to obtain a QR code for a payment cancellation
     */
    private fun requestCancelQrCode(onComplete: (TppCancelPaymentResponseBm) -> Unit) {
        // No TAN is sent in QR mode; the tan parameter keeps its null default.
        requestSepaTransferCancel(pisTppConsent, CBServiceOperationMode.REQ_QRCODE, onComplete = onComplete)
    }

    /**
     * Triggers a request to add a sepa transfer
     */
    private fun requestSepaTransferAdd(
        pisTppConsent: PisTppConsent,
        mode: CBServiceOperationMode,
        tan: String? = null,
        onComplete: (TppSepaTransferAddResponseBm) -> Unit
    ) {
        // The consent values come from the parameter, but txnId comes from the field, which must
        // already be set.
        val customerNumber = configuration.appIdentifier
        val authorizationId = pisTppConsent.authorizationId
        val consentId = pisTppConsent.consentId
        // A consent without a debitAccount sends a null IBAN.
        val debitorIban = pisTppConsent.debitAccount?.iban

        // The arguments are positional, so their order must match the TppSepaTransferAddRequestBm
        // constructor. tan is null in REQ_QRCODE mode and holds the user's TAN in EXEC mode.
        val requestBm = TppSepaTransferAddRequestBm(
            customerNumber, mode, tan, consentId, authorizationId, txnId, null, debitorIban,
        )

        // The request object is built before launch, so it captures the consent and txnId as they
        // are at call time.
        launch {
            when (val state = facade.addSepaTransfer(requestBm)) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        showErrorMessage(state.exception)
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        onComplete.invoke(state.value)
                    }
                }
            }
        }
    }

    /**
     * Triggers a request to cancel a sepa transfer
     */
    private fun requestSepaTransferCancel(
        pisTppConsent: PisTppConsent,
        mode: CBServiceOperationMode,
        tan: String? = null,
        onComplete: (TppCancelPaymentResponseBm) -> Unit
    ) {

        // Unlike the two transfer requests, the cancellation request carries no debtor IBAN.
        val customerNumber = configuration.appIdentifier
        val authorizationId = pisTppConsent.authorizationId
        val consentId = pisTppConsent.consentId

        val requestBm = TppCancelPaymentRequestBm(
            customerNumber = customerNumber,
            tan = tan,
            serviceOpMode = mode,
            consentId = consentId,
            authorizationId = authorizationId,
            txId = txnId,
            null
        )

        // Both success and failure switch to mainDispatcher before calling back, so onComplete can
        // update the view directly.
        launch {
            when (val state = facade.cancelPayment(requestBm)) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        showErrorMessage(state.exception)
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        onComplete.invoke(state.value)
                    }
                }
            }
        }
    }

    /**
     * Triggers a request to obtain a QR code for a sepa transfer
     */
    private fun requestSepaQrCode(onComplete: (TppSepaTransferAddResponseBm) -> Unit) {
        // This is the QR-code variant of sepaTransferAdd, used only for SEPA consents that are not
        // cancellations.
        requestSepaTransferAdd(pisTppConsent, CBServiceOperationMode.REQ_QRCODE, onComplete = onComplete)
    }

    /**
     * Triggers a request to add a swift transfer
     */
    private fun requestSwiftTransferAdd(
        pisTppConsent: PisTppConsent,
        mode: CBServiceOperationMode,
        tan: String? = null,
        onComplete: (TppSwiftTransferAddResponseBm) -> Unit
    ) {

        val customerNumber = configuration.appIdentifier
        val authorizationId = pisTppConsent.authorizationId
        val consentId = pisTppConsent.consentId
        val debitorIban = pisTppConsent.debitAccount?.iban

        // This is built like the SEPA request, with the same argument order, but it is sent
        // through addSwiftTransfer.
        val requestBm = TppSwiftTransferAddRequestBm(
            customerNumber, mode, tan, consentId, authorizationId, txnId, null, debitorIban,
        )

        launch {
            when (val state = facade.addSwiftTransfer(requestBm)) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        showErrorMessage(state.exception)
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        onComplete.invoke(state.value)
                    }
                }
            }
        }
    }

    /**
     * Triggers a request to obtain a QR code for a swift transfer
     */
    private fun requestSwiftQrCode(onComplete: (TppSwiftTransferAddResponseBm) -> Unit) {
        // Both QR paths use this for any consent whose type is not SEPA.
        requestSwiftTransferAdd(pisTppConsent, CBServiceOperationMode.REQ_QRCODE, onComplete = onComplete)
    }
}
