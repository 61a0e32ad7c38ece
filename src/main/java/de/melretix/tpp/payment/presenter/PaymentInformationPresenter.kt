/*
 * Drives a payment-consent screen. When a consent is confirmed, it shows the consent's status or
 * overview, the periodicity, the dated-payment info and the debit account on the view. For
 * supported foreign-currency SWIFT consents it also fetches an exchange rate so a converted amount
 * can be shown. When a consent is selected, it sends a VALIDATE-mode cancellation, SEPA or SWIFT
 * request through the facade inside a coroutine, then switches to the main dispatcher to stop the
 * activity indicator and show either the returned transaction id or an error. Every view call is
 * null-safe, so it is skipped while no view is attached.
 */
package de.melretix.tpp.payment.presenter

import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.CCUtils
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.tpp.payment.contract.PaymentInformationContract
import de.melretix.tpp.payment.model.PaymentAccount
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TppConsentTypeVm
import de.melretix.tpp.payment.model.TppPaymentTypeVm
import de.melretix.tpp.payment.model.TransactionType
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.model.business.request.ExchangeRateRequestBm
import de.melretix.tpp.service.model.business.request.TppCancelPaymentRequestBm
import de.melretix.tpp.service.model.business.request.TppSepaTransferAddRequestBm
import de.melretix.tpp.service.model.business.request.TppSwiftTransferAddRequestBm
import de.melretix.tpp.service.model.business.response.ExchangeRateResponseBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Both dispatchers go to AbstractPresenter. Work started with launch reaches the view only through
 * withContext(mainDispatcher), except where the view is touched before launch on the calling
 * thread.
 */
class PaymentInformationPresenter(
    private val facade: TppConsentsFacade,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<PaymentInformationContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    PaymentInformationContract.Presenter {
    companion object {
        /**
         * Only PIS and PIIS consents are validated or get an exchange-rate lookup. A selected
         * consent of any other type only has its activity indicator switched off again.
         */
        private val supportedConsentTypes =
            listOf(TppConsentTypeVm.PIS, TppConsentTypeVm.PIIS)
    }

    /**
     * Shows a fixed debit account and hides the selector, because there is nothing to choose.
     */
    private fun showPaymentAccount(paymentAccount: PaymentAccount) {
        view?.showTransferDetails(
            paymentAccount.ownerName,
            paymentAccount.accountType,
            paymentAccount.accountNo
        )
        view?.setAccountSelectionView(isSelectorVisible = false)
    }

    /**
     * Checks run in order. A changeable debit account shows the selector with the user's accounts.
     * Otherwise a debit account with a non-blank number is shown as fixed. If neither holds, the
     * selector is hidden and showErrorMessage gets a null message.
     */
    private fun showAccountDetails(pisTppConsent: PisTppConsent) {
        if (pisTppConsent.isDebitAccountChangeable) {
            view?.setAccountSelectionView(isSelectorVisible = true, pisTppConsent.userAccounts)
            return
        }
        pisTppConsent.debitAccount?.let { debitAccount ->
            if (debitAccount.accountNo.isNotBlank()) {
                showPaymentAccount(debitAccount)
                return
            }
        }
        view?.setAccountSelectionView(isSelectorVisible = false)
        view?.showErrorMessage(null)
    }

    /**
     * Only periodic and future-dated single payments show a type with an execution date. Any other
     * payment type shows nothing here.
     */
    private fun showDatedPayment(pisTppConsent: PisTppConsent) {
        val paymentType = pisTppConsent.paymentType
        if ((paymentType == TppPaymentTypeVm.PERIODIC) ||
            (paymentType == TppPaymentTypeVm.FUTURE_DATED_SINGLE)
        ) {
            view?.showPaymentType(paymentType, pisTppConsent.executionDate)
        }
    }

    /**
     * Periodicity is shown only for periodic payments that actually carry one, so a null
     * periodicity is skipped silently.
     */
    private fun showExecutionPeriodicity(pisTppConsentData: PisTppConsent) {
        if (pisTppConsentData.paymentType == TppPaymentTypeVm.PERIODIC) {
            pisTppConsentData.executionPeriodicity?.let { periodicity ->
                view?.showExecutionPeriodicity(periodicity)
            }
        }
    }

    private suspend fun deliverExchangeRate(
        amount: BigDecimal,
        exchangeRateResponse: ExchangeRateResponseBm
    ) {
        // The amount is divided by the rate and rounded to 2 decimals half-even before formatting.
        // For example, 100 at a rate of 1.0850 gives 92.1658…, which becomes 92.17. A rate of zero
        // makes divide throw ArithmeticException.
        val formattedAmount = amount
            .divide(exchangeRateResponse.rate, 2, RoundingMode.HALF_EVEN)
            .run {
                FormatterUtils.formatBigDecimalFourDigits(this)
            }
        // Reparses the response's date from yyyy-MM-dd into dd.MM.yyyy for display.
        val formattedDate = CCDateFormatter.formatParsedDate(
            "yyyy-MM-dd",
            "dd.MM.yyyy",
            exchangeRateResponse.dateTime
        )
        // Runs on the main dispatcher because this is reached from inside launch in
        // getCurrencyExchangeRate.
        withContext(mainDispatcher) {
            view?.showAccountDetails(formattedAmount, formattedDate)
        }
    }

    private fun getCurrencyExchangeRate(amount: BigDecimal, currency: String) {
        launch {
            val appId = configuration.appIdentifier
            val exchangeRateRequestBm = ExchangeRateRequestBm(
                appIdentifier = appId,
                currency = currency
            )
            val result = facade.getExchangeRate(exchangeRateRequestBm)
            // Only a successful lookup updates the view. A failure or any other result leaves the
            // converted amount unshown without an error.
            if (result is ResultData.Success) {
                deliverExchangeRate(amount, result.value)
            }
        }
    }

    /**
     * Stops the indicator and passes the error's description, or null when the error itself or its
     * description is missing.
     */
    private suspend fun onError(error: ErrorResponseBm?) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            val errorMessage = error?.errorDescription
            view?.showErrorMessage(errorMessage)
        }
    }

    private suspend fun onSuccess(
        txId: String?,
        pisConsent: PisTppConsent
    ) {
        // A success without a usable transaction id is handled as an error with a null message, so
        // the indicator is still switched off.
        if (txId.isNullOrBlank()) {
            onError(null)
            return
        }
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showConsentDetails(txId, pisConsent)
        }
    }

    private fun validateCancellation(pisConsent: PisTppConsent) {
        // The indicator is started on the calling thread before launch. onSuccess or onError then
        // turns it off once the request answers.
        view?.setActivityIndicator(true)
        val appID = configuration.appIdentifier
        // Builds the cancel request in VALIDATE mode from the consent and authorization ids, with
        // the remaining positional fields left null.
        val requestBm = TppCancelPaymentRequestBm(
            appID,
            null,
            CBServiceOperationMode.VALIDATE,
            pisConsent.consentId,
            pisConsent.authorizationId,
            null,
            null
        )
        launch {
            val resultData = facade.cancelPayment(requestBm)
            when (resultData) {
                is ResultData.Success -> {
                    onSuccess(resultData.value.txId, pisConsent)
                }

                is ResultData.Failure -> onError(resultData.exception)
                else -> {
                    // Nothing to do
                }
            }
        }
    }

    /**
     * Suspends inside the coroutine started by onConsentSelected. The debit IBAN is sent as null
     * when the consent has no debit account.
     */
    private suspend fun validateSepaTransfer(pisTppConsent: PisTppConsent) {
        val appID = configuration.appIdentifier
        val tppSepaTransferAddRequestBm = TppSepaTransferAddRequestBm(
            appID,
            CBServiceOperationMode.VALIDATE,
            null,
            pisTppConsent.consentId,
            pisTppConsent.authorizationId,
            null,
            null,
            pisTppConsent.debitAccount?.iban
        )
        val resource = facade.addSepaTransfer(tppSepaTransferAddRequestBm)
        when (resource) {
            is ResultData.Success -> {
                onSuccess(resource.value.txId, pisTppConsent)
            }

            is ResultData.Failure -> onError(resource.exception)
            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Mirrors validateSepaTransfer but uses the SWIFT request type and facade call. Results feed
     * the same onSuccess and onError handlers.
     */
    private suspend fun validateSwiftTransfer(pisTppConsent: PisTppConsent) {
        val appID = configuration.appIdentifier
        val tppSwiftTransferAddRequestBm = TppSwiftTransferAddRequestBm(
            appID,
            CBServiceOperationMode.VALIDATE,
            null,
            pisTppConsent.consentId,
            pisTppConsent.authorizationId,
            null,
            null,
            pisTppConsent.debitAccount?.iban
        )
        val resource = facade.addSwiftTransfer(tppSwiftTransferAddRequestBm)
        when (resource) {
            is ResultData.Success -> {
                onSuccess(resource.value.txId, pisTppConsent)
            }

            is ResultData.Failure -> onError(resource.exception)
            else -> {
                // Nothing to do
            }
        }
    }

    override fun onConsentSelected(pisConsent: PisTppConsent) {
        // Cancellations skip the debit-account check entirely, since validateCancellation does not
        // use the debit account.
        if (pisConsent.isCancellation) {
            validateCancellation(pisConsent)
        } else {
            // A null or blank debit account number stops here with a dedicated error, before the
            // indicator is started or any request is sent.
            if (pisConsent.debitAccount?.accountNo.isNullOrBlank()) {
                view?.showMissingDebitAccountError()
            } else {
                view?.setActivityIndicator(true)
                launch {
                    val consentType = pisConsent.consentType
                    if (supportedConsentTypes.contains(consentType)) {
                        // Any transaction type other than SEPA is validated through the SWIFT
                        // path.
                        if (pisConsent.transactionType == TransactionType.SEPA) {
                            validateSepaTransfer(pisConsent)
                        } else {
                            validateSwiftTransfer(pisConsent)
                        }
                    } else {
                        // Unsupported consent types send no request, so the indicator started
                        // above must be cleared here.
                        withContext(mainDispatcher) {
                            view?.setActivityIndicator(false)
                        }
                    }
                }
            }
        }
    }

    override fun onConsentConfirmed(pisConsent: PisTppConsent) {
        // SWIFT consents get the overview and all other types the status view. Periodicity is
        // shown in either case.
        if (pisConsent.transactionType == TransactionType.SWIFT) {
            view?.showConsentOverview(pisConsent)
        } else {
            view?.showConsentStatus(pisConsent)
        }
        showExecutionPeriodicity(pisConsent)
        // Cancellations hide the account section and skip dating, account details and the
        // exchange-rate lookup.
        if (pisConsent.isCancellation) {
            view?.hideAccountInfo()
            return
        }
        view?.showAccountInfo()

        showDatedPayment(pisConsent)
        showAccountDetails(pisConsent)
        // The rate is fetched only for a PIS or PIIS SWIFT consent with a non-blank currency for
        // which CCUtils.isEuro is false. For example, a SWIFT PIS consent in USD triggers the
        // lookup, while a blank currency skips it.
        if (supportedConsentTypes.contains(pisConsent.consentType) &&
            pisConsent.transactionType == TransactionType.SWIFT &&
            pisConsent.currency.isNotBlank() &&
            !CCUtils.isEuro(pisConsent.currency)
        ) {
            getCurrencyExchangeRate(pisConsent.debitAmount, pisConsent.currency)
        }
    }
}
