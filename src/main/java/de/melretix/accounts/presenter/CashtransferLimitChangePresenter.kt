/*
 * Runs the cash transfer limit change screen: it loads the client's accounts through the facade,
 * keeps the linked cash transfer accounts, then sends limit change requests and moves the view to
 * the step that matches each response's operation mode. Facade calls are wrapped in postToIo, and
 * every callback re-posts to postToMain before touching the view. The fields carry state between
 * calls: txId and qrCodePayload come from a REQ_QRCODE response and are reused by later submits
 * and by selectAccount. ownerName and accountPairs are filled by loadLimits and read at EXEC, so
 * loading should come first.
 */
package de.melretix.accounts.presenter

import de.melretix.accounts.contract.CashtransferLimitChangeContract
import de.melretix.accounts.contract.CashtransferLimitChangeContract.ScaCallType
import de.melretix.core.eventbus.events.error.ErrorUtils
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.model.AccountTypes
import de.melretix.module.accounts.model.business.request.CashTransLimitChangeRequestBm
import de.melretix.module.accounts.model.business.request.GetAccountsRequestBm
import de.melretix.module.accounts.model.business.response.CashTransLimitChangeResponseBm
import de.melretix.module.accounts.model.business.response.ClientInfoBm
import de.melretix.module.legitimation.model.CBServiceOperationMode

import java.math.BigDecimal
import java.util.concurrent.Executor

import kotlin.Pair

/**
 * accountNumber picks the current account among the loaded ones, and clientNumber is required
 * before any accounts can be loaded.
 */
class CashtransferLimitChangePresenter(
    private val accountFacade: CBAccountsFacade,
    private val accountNumber: String?,
    private val clientNumber: String?,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) :
    AbstractPresenter<CashtransferLimitChangeContract.View>(backgroundExecutor, viewExecutor),
    CashtransferLimitChangeContract.Presenter {

    private var ownerName: String? = null
    /**
     * Holds (accountTypeDescription, accountNumber) pairs of the linked accounts. It stays null
     * until handleClientInfo succeeds, and EXEC then falls back to an empty list.
     */
    private var accountPairs: List<Pair<String, String>>? = null
    /**
     * Set only by a REQ_QRCODE response when the SCA call type is APP_TO_APP, so selectAccount
     * passes null before that.
     */
    private var qrCodePayload: String? = null
    /**
     * Null on the first submit; once a REQ_QRCODE response arrives, every later request carries
     * its id.
     */
    private var txId: String? = null

    /**
     * Only replaced by a non-null scaMode, so a submit passing null keeps the type from an earlier
     * submit.
     */
    private var scaCallType: ScaCallType? = null
    /**
     * Set by onBackPressed and never cleared here, so refreshLimits does nothing after back is
     * pressed.
     */
    private var stopped: Boolean = false

    override fun setAccountNumber(pin: String?) {
        handleFailure(pin)
    }

    override fun setReference(transactionId: String?) {
        handleFailure(transactionId)
    }

    /**
     * Pairs the nonce the view obtained after requestAuthenticationNonce with the payload stored
     * from the REQ_QRCODE response.
     */
    override fun selectAccount(nonce: String) {
        postToMain {
            view?.setActivityIndicator(false)
            view?.showScaScreen(nonce, qrCodePayload)
        }
    }

    override fun onNextClicked() {
        postToMain {
            view?.setActivityIndicator(false)
            view?.showGeneralError()
        }
    }

    /**
    Loads the client's accounts and picks the cash transfer accounts linked to the current account.
     */
    override fun loadLimits() {
        // Without a client number no request is made and the error is shown at once.
        clientNumber ?: run {
            showAccountsUnavailable()
            return
        }

        view?.setLoading(false) // hide progress bar
        val requestBm = GetAccountsRequestBm(
            false,
            clientNumber
        )
        postToIo {
            accountFacade.getAccounts(
                requestBm,
                object : RequestCallback<ClientInfoBm, ErrorResponseBm> {
                    override fun onError(result: ErrorResponseBm?) {
                        postToMain {
                            showAccountsUnavailable()
                        }
                    }

                    // A null result is treated the same as an error.
                    override fun onResult(result: ClientInfoBm?) {
                        postToMain {
                            result?.let {
                                handleClientInfo(it)
                            } ?: run {
                                showAccountsUnavailable()
                            }
                        }
                    }
                })
        }
    }

    private fun handleClientInfo(data: ClientInfoBm) {
        // Covers both a null and an empty account list.
        if (data.accounts.isNullOrEmpty()) {
            showAccountsUnavailable()
            return
        }

        // Find the current cash account and get its details.
        val currentAcc =
            data.accounts?.firstOrNull() { accountBm -> accountBm.accountNumber == accountNumber }

        // The current account must be found by its number, otherwise no linked accounts can be
        // derived.
        if (currentAcc == null) {
            showAccountsUnavailable()
            return
        }

        // Find its associated/linked accounts.
        val associatedAccounts = data.accounts?.filter { acc ->
            acc.contractGroup == currentAcc.contractGroup && AccountTypes.fromValue(
                acc.accountTypeDescription
            ).isCashTransferAcc()
        }

        // The current account itself is kept if its own type counts as a cash transfer account,
        // since the filter only checks the contract group and the type.
        if (associatedAccounts.isNullOrEmpty()) {
            showAccountsUnavailable()
            return
        }

        // Turn their type and number into key-value pairs.
        accountPairs = associatedAccounts.map { it.accountTypeDescription to it.accountNumber }
        ownerName = currentAcc.ownerName

        // Show all limits.
        view?.showSummary(accountPairs!!)
        view?.dismissProgressDialog()
    }

    /**
     * Dismisses the progress dialog and shows [errorMsg], if there is one.
     */
    private fun handleFailure(errorMsg: String?) {
        view?.dismissProgressDialog()
        // A null message only dismisses the progress dialog and goes back a step.
        errorMsg?.let { view?.showError(it) }
        view?.goBackOneStep()
    }

    /**
     * Shows loading first, then hands off to the view's legitimation step.
     */
    override fun refreshLimits() {
        if (stopped) return
        view?.let {
            it.setLoading(true)
            it.startLegitimation()
        }
    }

    override fun onBackPressed() {
        stopped = true
        view?.dismissProgressDialog()
    }

    override fun submitLimitChange(
        transactionId: String?,
        serviceOperationMode: CBServiceOperationMode,
        limit: BigDecimal,
        scaMode: ScaCallType?
    ) {
        view?.setLoading(false) // hide progress bar

        // The positional arguments follow the request constructor's order, and the limit goes
        // last.
        val requestBm = CashTransLimitChangeRequestBm(
            transactionId,
            serviceOperationMode,
            accountNumber,
            null,
            txId,
            null,
            clientNumber,
            null,
            null,
            limit
        )
        scaMode?.let { scaCallType = it }

        postToIo {
            accountFacade.changeCashTransferLimitCallback(
                requestBm,
                object : RequestCallback<CashTransLimitChangeResponseBm, ErrorResponseBm> {
                    // The dialog is dismissed first, then the error is handled by the mode of the
                    // request that was sent, not a mode from the response.
                    override fun onError(result: ErrorResponseBm?) {
                        postToMain {
                            view?.dismissProgressDialog()
                            handleServiceError(result, serviceOperationMode)
                        }
                    }

                    // A null response shows the view's generic error with no message.
                    override fun onResult(result: CashTransLimitChangeResponseBm?) {
                        postToMain {
                            view?.dismissProgressDialog()
                            result?.let {
                                handleCashTransResponse(it)
                            } ?: run {
                                view?.showError()
                            }
                        }
                    }
                }
            )
        }
    }

    private fun handleCashTransResponse(result: CashTransLimitChangeResponseBm) {
        // Branches on the mode returned by the service. For example, REQ_QRCODE with APP_TO_APP
        // stores txId and the payload, then asks for a nonce, and the later selectAccount(nonce)
        // call opens showScaScreen(nonce, payload). Any other SCA type shows the QR code instead.
        when (result.opMode) {
            CBServiceOperationMode.REQ_QRCODE -> {
                txId = result.txId
                if (scaCallType == ScaCallType.APP_TO_APP) {
                    qrCodePayload = result.qrCodePayload
                    view?.requestAuthenticationNonce()
                } else {
                    view?.showQrCode(result.qrCode)
                }
            }
            CBServiceOperationMode.VALIDATE -> view?.showConfirmationStep()
            CBServiceOperationMode.REQ_MTAN -> view?.hideTanInput()
            // The final step closes the TAN window and shows the owner and pairs stored by
            // loadLimits.
            CBServiceOperationMode.EXEC -> {
                view?.dismissTanWindow()
                view?.showDetails(
                    accountNumber,
                    ownerName,
                    accountPairs ?: listOf()
                )
            }
        }
    }

    private fun handleServiceError(result: ErrorResponseBm?, opMode: CBServiceOperationMode) {
        when (opMode) {
            CBServiceOperationMode.VALIDATE -> {
                showErrorMessage(result?.errorDescription)
            }
            CBServiceOperationMode.REQ_MTAN -> {
                showErrorMessage(result?.errorDescription)
                view?.clearTanInput()
            }
            // For both modes the TAN input is reset and the message is shown. The TAN window is
            // closed as well only when ErrorUtils reports the code as ignored.
            CBServiceOperationMode.EXEC,
            CBServiceOperationMode.REQ_QRCODE -> {
                if (ErrorUtils.isIgnoredCode(result?.errorCode)) {
                    view?.dismissTanWindow()
                }
                view?.resetTanInput()
                showErrorMessage(result?.errorDescription)
            }
        }
    }

    /**
    Called when the account details can't be loaded or no linked cash transfer accounts exist.
     */
    private fun showAccountsUnavailable() {
        // Shared by every failure path of loading and filtering accounts.
        view?.showAccountsUnavailableError()
    }

    private fun showErrorMessage(message: String?) {
        // A null message is passed through unchanged to the view.
        view?.showError(message)
    }
}
