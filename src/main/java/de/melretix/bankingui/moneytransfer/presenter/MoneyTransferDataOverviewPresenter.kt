/*
 * Drives the money-transfer overview screen, turning its requests into calls to the card,
 * transaction-authorization and legitimation services and sending the outcome back to the view.
 * Execution and both QR variants map the same summary view model into a transfer request; only the
 * operation mode differs (EXEC versus REQ_QRCODE). The SCA-app path chains two calls: it first
 * fetches an authorization nonce, then requests QR data, and shows the SCA screen only when both
 * are non-blank. Confirm and back both run the same legitimation-state query, which ends in either
 * an SCA choice or an error choice dialog. Each path shows a progress dialog or activity indicator
 * first and hides it again when it reaches an outcome.
 */
package de.melretix.bankingui.moneytransfer.presenter

import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferDataOverviewContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.bankingui.moneytransfer.model.MoneyTransferViewModelMapper
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.model.AccountLegitimatingComponent
import de.melretix.module.cards.model.business.response.CreditCardCashTransferResponseBm
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoneyTransferDataOverviewPresenter(
    private val camServices: CamServicesFacade,
    private val transAuthFacade: TransactionAuthorizationServices,
    private val securityFacade: CCSecurityFacade,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<MoneyTransferDataOverviewContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    MoneyTransferDataOverviewContract.Presenter {


    override fun onExecuteRequested(moneyTransferVm: MoneyTransferSummaryVm) {
        // setProgressDialogVisible(true) is paired with setProgressDialogVisible(false) once an outcome is
        // shown; showError also sends false, so both branches close the pair.
        view?.setProgressDialogVisible(true)
        // Both the mapping and the service call run in a coroutine. The when handles the three
        // outcomes: a null result, a Failure and a Success.
        launch {
            val requestBm = MoneyTransferViewModelMapper().transform(moneyTransferVm)
            when (val result = camServices.transferCashToCreditCard(
                operationMode = CBServiceOperationMode.EXEC,
                request = requestBm
            )) {
                // A null result has no error object to pass on, so showError gets null and the
                // view's message receives a null description.
                null -> showError(null)
                is ResultData.Failure -> showError(result.exception)

                is ResultData.Success -> {
                    // The success outcome is switched to mainDispatcher before it touches the
                    // view.
                    withContext(mainDispatcher) {
                        view?.setProgressDialogVisible(false)
                        view?.showOverview(moneyTransferVm)
                    }
                }
            }
        }
    }

    /**
     * Uses REQ_QRCODE mode, so the request is the same as for execution and only the mode differs.
     * The view gets the response's qrCode field, while the SCA path uses qrCodePayload.
     */
    override fun onQrCodeRequested(moneyTransferVm: MoneyTransferSummaryVm) {
        view?.setProgressDialogVisible(true)
        requestQrCode(moneyTransferVm) {
            val qrCode = it.qrCode
            view?.setProgressDialogVisible(false)
            // A null or blank code counts as a failure. showError hides the dialog again, which
            // was already hidden just before, and shows the message with no description.
            if (qrCode.isNullOrBlank()) {
                showError(null)
            } else {
                view?.showQrCode(qrCode)
            }
        }
    }

    /**
     * Confirm and back share one flow. Either way the view ends with the SCA choice on success or
     * the error choice dialog on failure.
     */
    override fun onConfirmRequested() {
        runLegitimation()
    }

    /**
     * Blank input shows the error message; anything else is filled in as the TAN.
     */
    override fun onOtpPayloadReceived(tan: String) {
        if (tan.isBlank()) {
            view?.showMessage(message = null)
        } else {
            view?.fillInTan(tan)
        }
    }

    /**
     * The progress dialog stays open across the whole nonce-then-QR chain. It closes only in
     * handleQrPayload on success, or in showError on any failure along the way.
     */
    override fun onScaAppRequested(moneyTransferVm: MoneyTransferSummaryVm) {
        view?.setProgressDialogVisible(true)
        requestScaNonce(moneyTransferVm)
    }

    override fun onBackRequested() {
        runLegitimation()
    }


    /**
     * This flow uses the activity indicator rather than the progress dialog, and both outcome
     * handlers turn the indicator off.
     */
    private fun runLegitimation() {
        view?.setActivityIndicator(true)
        launch {
            // The customer number is taken from configuration.appIdentifier, and the component is
            // fixed to the cash-transfer limit change.
            val requestBm = LegitimationStateInfoInqRequestBm(
                customerNumber = configuration.appIdentifier,
                component = AccountLegitimatingComponent.CASH_TRANSFER_LIMIT_CHANGE,
                frontendId = configuration.frontendId
            )

            val legitimationData = securityFacade.getLegitimationsState(requestBm)
            when (legitimationData) {
                is ResultData.Failure -> onLegitimationFailed(legitimationData.exception)
                is ResultData.Success -> onLegitimationSuccess(legitimationData.value)
            }
        }
    }

    private fun requestScaNonce(moneyTransferVm: MoneyTransferSummaryVm) {
        launch {
            val requestBm = TransAuthNonceRequestBm(
                customerNumber = configuration.appIdentifier,
                frontendId = configuration.frontendId,
            )
            val nonceData = transAuthFacade.getAuthorizationNonce(requestBm)
            withContext(mainDispatcher) {
                when (nonceData) {
                    is ResultData.Failure -> showError(nonceData.exception)
                    is ResultData.Success -> onNonceAvailable(nonceData.value.nonce, moneyTransferVm)
                }
            }
        }
    }

    /**
     * No error description reaches the view here. The user only gets a choice dialog, whatever the
     * error was.
     */
    private suspend fun onLegitimationFailed(errorResponseBm: ErrorResponseBm?) {
        toBasicErrorCode(errorResponseBm?.errorType)
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showErrorChoiceDialog()
        }
    }

    private suspend fun onLegitimationSuccess(bm: LegitimationStateInfoInqResponseBm) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            // Passes the three active flags from the response, in the order secure-plus,
            // secure-code and OTP.
            val scaInvoke = AuthTypeStatus.ScaInvoke(
                bm.securePlusActive,
                bm.secureCodeActive,
                bm.secureOtpActive
            )
            view?.showScaInvoke(scaInvoke)
        }
    }

    /**
     * Closes the progress dialog for every error path. A null argument, or an error without a
     * description, leads to showMessage(null).
     */
    private fun showError(errorResponseBm: ErrorResponseBm?) {
        view?.setProgressDialogVisible(false)
        view?.showMessage(errorResponseBm?.errorDescription)
    }

    /**
     * A blank nonce stops the chain before any QR request is made. A non-blank nonce is kept in
     * the callback closure so it can be shown together with the payload.
     */
    private suspend fun onNonceAvailable(nonce: String, moneyTransferVm: MoneyTransferSummaryVm) {
        if (nonce.isNotBlank()) {
            withContext(mainDispatcher) {
                // requestQrCode starts its own coroutine, so this call returns right away, and
                // handleQrPayload runs later with the response.
                requestQrCode(
                    moneyTransferVm = moneyTransferVm,
                    onComplete = { handleQrPayload(it.qrCodePayload, nonce) }
                )
            }
        } else {
            showError(errorResponseBm = null)
        }
    }

    /**
     * Both the nonce and a non-blank payload are needed to open the SCA screen. A missing payload
     * gives the same generic error as a missing nonce.
     */
    private fun handleQrPayload(qrCodePayload: String?, nonce: String) {
        if (qrCodePayload.isNullOrBlank()) {
            showError(errorResponseBm = null)
        } else {
            view?.setProgressDialogVisible(false)
            view?.showScaScreen(nonce, qrCodePayload)
        }
    }

    /**
     * Shared by the plain QR path and the SCA path, which differ only in their onComplete.
     * Failures never reach onComplete; they go straight to showError.
     */
    private fun requestQrCode(
        moneyTransferVm: MoneyTransferSummaryVm,
        onComplete: (response: CreditCardCashTransferResponseBm) -> Unit
    ) {
        launch {
            // Maps the view model again on each call rather than reusing an earlier request, so
            // every call reflects the summary it is given.
            val requestBm = MoneyTransferViewModelMapper().transform(moneyTransferVm)
            when (val result = camServices.transferCashToCreditCard(
                operationMode = CBServiceOperationMode.REQ_QRCODE,
                request = requestBm
            )) {
                null -> showError(null)
                is ResultData.Failure -> showError(result.exception)
                is ResultData.Success -> onComplete(result.value)
            }
        }
    }

}
