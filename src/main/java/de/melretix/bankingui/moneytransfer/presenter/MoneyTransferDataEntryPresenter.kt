/*
 * Takes the amount from the view, checks it against a German-notation pattern and sends a
 * validation request for a cash transfer to a credit card. On success it shows the summary. A
 * separate call looks up the client's accounts and shows a confirmation. Network work runs in
 * coroutines started with launch, and every view update is switched to mainDispatcher. Both flows
 * write into the same MoneyTransferSummaryVm instance, so the view sees the fields they set.
 */
package de.melretix.bankingui.moneytransfer.presenter

import de.melretix.bankingui.moneytransfer.contract.MoneyTransferDataEntryContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.bankingui.moneytransfer.model.MoneyTransferViewModelMapper
import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.products.ProductType
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.model.business.request.ClientInfoOverviewRequestBm
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.legitimation.model.CBServiceOperationMode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoneyTransferDataEntryPresenter(
    private val camServices: CamServicesFacade,
    private val accountsFacade: CBAccountsFacade,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<MoneyTransferDataEntryContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    MoneyTransferDataEntryContract.Presenter {

    // Accepts an amount in German notation, optionally followed by " EUR"
    private fun isValidAmount(input: String?): Boolean =
        !input.isNullOrBlank() && (input.matches(
            Regex(PATTERN_AMOUNT_WITH_CURRENCY)
        ) || input.matches(
            Regex(
                PATTERN_AMOUNT_WITHOUT_CURRENCY
            )
        ))

    /**
     * The confirmation is shown whether or not the account was found; the flag only decides if the
     * balance fields are displayed.
     */
    private suspend fun onAccountsOverviewResponse(
        moneyTransferVm: MoneyTransferSummaryVm,
        isAccountBalanceVisible: Boolean
    ) = withContext(mainDispatcher) {
        view?.setAccountBalanceVisible(isAccountBalanceVisible)
        view?.showConfirmation(moneyTransferVm)
    }

    /**
     * A null error response reaches the view as a null description.
     */
    private suspend fun onError(errorResponseBm: ErrorResponseBm?) = withContext(mainDispatcher) {
        view?.setActivityIndicator(false)
        view?.showError(errorResponseBm?.errorDescription)
    }

    private suspend fun onSuccessfulValidate(moneyTransferVm: MoneyTransferSummaryVm) =
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showSummary(moneyTransferVm)
        }

    /**
     * The activity indicator is switched on before launching, and is switched off only in onError
     * or onSuccessfulValidate.
     */
    private fun validateCashTransfer(moneyTransferVm: MoneyTransferSummaryVm) {
        view?.setActivityIndicator(true)
        launch {
            val reqBm = MoneyTransferViewModelMapper().transform(moneyTransferVm)
            val response = camServices.transferCashToCreditCard(
                CBServiceOperationMode.VALIDATE,
                reqBm
            )

            when (response) {
                // A null response is handled like a failure that has no error details.
                null -> onError(null)
                is ResultData.Failure -> onError(response.exception)
                is ResultData.Success -> {
                    // The txId from the validation response is stored on the view model, so a
                    // later mapping carries it into the next request.
                    moneyTransferVm.txId = response.value.txId
                    // The amount string is parsed and formatted with exactly two fraction digits,
                    // then the currency is appended after a space.
                    moneyTransferVm.displayAmount =
                        FormatterUtils.formatBigDecimalDigits(
                            FormatterUtils.parseBigDecimal(
                                moneyTransferVm.amount
                            ), 2, 2
                        ) + " " + moneyTransferVm.currency
                    onSuccessfulValidate(moneyTransferVm)
                }
            }
        }
    }

    override fun submitSummary(moneyTransferVm: MoneyTransferSummaryVm) {
        launch {
            val request =
                ClientInfoOverviewRequestBm(configuration.appIdentifier, false, false)

            // If the overview request fails, the confirmation is still shown, with the balance
            // hidden.
            when (val response = accountsFacade.getClientInfoOverview(request)) {
                is ResultData.Failure -> onAccountsOverviewResponse(moneyTransferVm, false)
                is ResultData.Success -> {
                    // The first account whose number equals the transfer's account is used. A null
                    // accounts list counts as no match.
                    val accountOverview =
                        response.value.accounts?.firstOrNull { it.accountNumber == moneyTransferVm.accountNumber }

                    if (accountOverview != null) {
                        // The balance stays null when the account reports no currency.
                        moneyTransferVm.balance =
                            accountOverview.accountCurrency?.let {
                                FormatterUtils.formatWithCurrency(
                                    FormatterUtils.formatBigDecimalTwoDigits(
                                        accountOverview.accountBalance
                                    ),
                                    it
                                )
                            }

                        // The match ignores case and surrounding spaces, so a description of " abc
                        // " matches a typeId "ABC". If nothing matches, the raw description is
                        // shown instead of the commercial name.
                        val product = ProductType.values().firstOrNull {
                            it.typeId.equals(accountOverview.accountTypeDescription.trim(), true)
                        }

                        moneyTransferVm.displayAccountNumber = "${
                            product?.getCommercialName() ?: accountOverview.accountTypeDescription
                        } | ${moneyTransferVm.accountNumber}"
                        moneyTransferVm.currency = accountOverview.accountCurrency
                        // The backend date is converted from yyyy-MM-dd to dd.MM.yyyy, the reverse
                        // of the conversion the mapper applies to the value date.
                        moneyTransferVm.balanceDate =
                            CCDateFormatter.formatParsedDate(
                                "yyyy-MM-dd",
                                "dd.MM.yyyy",
                                accountOverview.valueDate
                            )

                        onAccountsOverviewResponse(moneyTransferVm, true)
                    } else
                        onAccountsOverviewResponse(moneyTransferVm, false)
                }
            }
        }
    }

    override fun updateSummary(moneyTransferVm: MoneyTransferSummaryVm) {
        // The transfer is validated only if the amount passes; otherwise the view shows the invalid
        // amount and no request is sent.
        if (isValidAmount(moneyTransferVm.amount)) validateCashTransfer(moneyTransferVm)
        else view?.showInvalidAmount()
    }

    companion object {
        /**
         * matches() needs the whole string to fit. Digit groups separated by dots, with optional
         * comma decimals of at most two digits, are accepted: "1.234,56" and "12,5" match, ",5"
         * matches the second alternative, and "12,345" fails. The group length between dots is not
         * checked, so "12.34" also matches.
         */
        private const val PATTERN_AMOUNT_WITHOUT_CURRENCY: String =
            "((([0-9]+\\.)*[0-9]+,?[0-9]{0,2})|(,[0-9]{0,2}))"
        /**
         * Same amount pattern, followed by exactly one space and "EUR", for example "1.234,56
         * EUR".
         */
        private const val PATTERN_AMOUNT_WITH_CURRENCY: String =
            "((([0-9]+\\.)*[0-9]+,?[0-9]{0,2})|(,[0-9]{0,2})) EUR"
    }
}
