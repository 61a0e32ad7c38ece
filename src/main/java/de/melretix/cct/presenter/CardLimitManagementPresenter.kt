/*
 * Loads a card's limit settings and card details and sends changes to its monthly spending limit,
 * reporting each outcome to the view. onCardSelected has to run before any limit update, because
 * it sets cardType and creditCardLimit, and validation, update handling and error routing all read
 * them. Each public entry point starts a coroutine for the service call and switches to
 * mainDispatcher for most view updates. Every limit change goes through proceedLimitUpdate, which
 * builds the request, calls the service and sends success or failure to the matching view message.
 * Card-detail loads lead either to a money transfer summary or to the credit limit change screen.
 */
package de.melretix.cct.presenter

import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.cct.contract.CardLimitManagementContract
import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.orDefault
import de.melretix.coreui.AbstractPresenter
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.module.cards.model.business.CardLimitType
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.CardGlobalControlsBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm
import de.melretix.module.cards.service.CardControlToolServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Locale

/**
 * Presenter for managing the monthly limits of a card
 */
class CardLimitManagementPresenter(
    private val cardServices: CardControlToolServices,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<CardLimitManagementContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), CardLimitManagementContract.Presenter {

    /**
     * Upper bound for gold card limits. It is set from cbMonthlyLimit, or to zero after a settings
     * error, and is also passed to the view in limit errors.
     */
    private lateinit var creditCardLimit: BigDecimal
    /**
     * Parsed from the settings response, and UNKNOWN after any settings error. Validation, error
     * routing and success messages all branch on it.
     */
    private lateinit var cardType: CardTypes
    /**
     * Set only from the gold card response flag and reset to false for debit cards. When true, an
     * out-of-range limit is reported as exceeding the credit limit.
     */
    private var limitChangePending = false

    companion object {
        /**
         * Fixed cap for debit card limits, used both in validation and in the limit text and
         * errors.
         */
        private val DEBIT_CARD_LIMIT = BigDecimal(10000)
    }

    /**
     * Returns the smaller value, for example 800.minAmount(500) gives 500. When both are equal it
     * returns the receiver.
     */
    private fun BigDecimal.minAmount(decimal: BigDecimal): BigDecimal =
        if (this > decimal) decimal else this

    private fun buildUpdateRequest(
        cardId: String,
        limit: BigDecimal?,
        isGooglePayEnabled: Boolean
    ): UpdateCardControlsRequestBm {
        // The first two flags are always true and false. A non-null limit, zero included, is sent
        // as MONTHLY, while null is sent as UNKNOWN with no limit.
        val controls = CardGlobalControlsBm(
            true,
            false,
            if (limit != null) CardLimitType.MONTHLY else CardLimitType.UNKNOWN,
            limit,
            isGooglePayEnabled
        )

        // Sends a single-element controls list, with null as the last argument.
        return UpdateCardControlsRequestBm(configuration.appIdentifier, cardId, listOf(controls), null)
    }

    /**
     * Displays current credit/debit card limit depending on card type
     */
    private suspend fun showCurrentLimit() {
        // Gold cards name the credit limit as the maximum and debit cards name the fixed cap. Any
        // other type, including UNKNOWN, is reported as a non-delete MISSING_DATA update error.
        when (cardType) {
            CardTypes.VISA_GOLD, CardTypes.VISA_GOLD_WM ->
                view?.showLimitNotPossibleError(creditCardLimit)
            CardTypes.VISA_DEBIT ->
                view?.showAddMonthlyLimitFirstError(DEBIT_CARD_LIMIT)
            else ->
                processLimitUpdateError(ErrorResponseBm(ServiceErrors.MISSING_DATA), false)
        }
    }

    private fun isDebitCard(types: CardTypes) = types == CardTypes.VISA_DEBIT

    /**
     * Accepts the range (0, cap]. With creditCardLimit 2000, a gold card accepts 2000 but rejects
     * 2000.01 and 0. A debit card accepts up to 10000, and any other type is always rejected.
     */
    private fun isValidLimit(decimal: BigDecimal): Boolean {
        return when (cardType) {
            CardTypes.VISA_GOLD,
            CardTypes.VISA_GOLD_WM -> decimal > BigDecimal.ZERO && decimal <= creditCardLimit
            CardTypes.VISA_DEBIT -> decimal > BigDecimal.ZERO && decimal <= DEBIT_CARD_LIMIT
            else -> false
        }
    }

    // check if decimal value is positive
    private fun BigDecimal?.isPositive(): Boolean = this != null && this > BigDecimal.ZERO

    /**
     * Sends zero directly without passing isValidLimit, so the request carries a MONTHLY limit of
     * 0.
     */
    override fun setCardLimitEnabled(cardId: String, isGooglePayEnabled: Boolean) {
        launch {
            proceedLimitUpdate(
                cardId = cardId,
                newLimit = BigDecimal.ZERO,
                isGooglePayEnabled = isGooglePayEnabled
            )
        }
    }

    /**
     * loads card details in order to redirect for Money Transfer
     */
    override fun loadCardLimit(cardNumber: String) {
        // display activity animation
        view?.setActivityIndicator(true)

        launch {
            // The third request argument is always null here.
            val cardDetailsRequest = CardDetailsRequestBm(configuration.appIdentifier, cardNumber, null)

            try {
                val result: CardDetailsResponseBm? =
                    cardServices.getCardDetails(cardDetailsRequest)

                processCardDetailsForMoneyTransfer(result)

            } catch (errorResponseBm: java.lang.Exception) {
                // Any failure loading details hides the indicator and falls back to showGeneralErrorDialog.
                withContext(mainDispatcher) {
                    // Any exception from the details call or from building the summary ends here,
                    // with the indicator hidden and a general error shown.
                    view?.setActivityIndicator(false)
                    view?.showGeneralErrorDialog()
                }
            }
        }
    }

    /**
     * Loads the card's controls and sets the presenter state that later limit updates depend on.
     */
    override fun onCardSelected(cardId: String) {
        // display activity animation
        view?.setActivityIndicator(true)

        launch {
            val cardTransactionControlsRequest = CardTransactionControlsRequestBm(configuration.appIdentifier, cardId)

            try {
                val result: CardTransactionControlsResponseBm =
                    cardServices.getCardSettings(cardTransactionControlsRequest)
                        ?: throw ErrorResponseBm(ServiceErrors.MISSING_DATA)

                processCardSettingsResponse(result)

            } catch (error: Exception) {
                // Exceptions that are not ErrorResponseBm are passed on as null, so the error code
                // is derived from a null error type.
                processCardSettingsError(error as? ErrorResponseBm)
            }
        }
    }

    /**
     * Send request to remove 'monthly transaction limit' for selected card
     */
    override fun onLimitToggled(cardId: String, isGooglePayEnabled: Boolean) {
        // A null limit asks for removal, but proceedLimitUpdate treats it as a delete operation
        // only for debit cards.
        launch {
            proceedLimitUpdate(
                cardId = cardId,
                newLimit = null,
                isGooglePayEnabled = isGooglePayEnabled
            )
        }
    }

    /**
     * Loads card details in order to present the credit card limit change screen
     */
    override fun resetCardLimit(cardNumber: String) {
        // display loading indicator
        view?.setProgressVisible(true)

        launch {
            val cardDetailsRequest = CardDetailsRequestBm(configuration.appIdentifier, cardNumber, null)

            try {
                val result: CardDetailsResponseBm? =
                    cardServices.getCardDetails(cardDetailsRequest)

                processCardDetailsResponse(result)

            } catch (errorResponseBm: Exception) {
                processCardDetailsError()
            }
        }
    }

    /**
     * Formats to two decimal places and uses "n.a." as the fallback through orDefault.
     */
    fun formatAmount(bigDecimal: BigDecimal): String =
        FormatterUtils.formatBigDecimalTwoDigits(bigDecimal).orDefault { "n.a." }

    /**
     * The checks run in order and the first match wins. The zero test uses toInt, which truncates,
     * so 0.5 or -0.3 leads to the zero confirmation, while -5 falls through. For example, a debit
     * card with 12000 is not valid and not zero, and pending is false, so the view gets
     * showAddMonthlyLimitFirstError(10000).
     */
    override fun updateMonthlyLimit(cardId: String, newLimit: BigDecimal, isGooglePayEnabled: Boolean) {
        launch {
            when {
                isValidLimit(newLimit) -> {
                    proceedLimitUpdate(
                        cardId = cardId,
                        newLimit = newLimit,
                        isGooglePayEnabled = isGooglePayEnabled
                    )
                }
                newLimit.toInt() == BigDecimal.ZERO.toInt() -> view?.showZeroLimitConfirmation()
                // Only gold cards can have this flag set, so the credit limit is shown as the
                // amount exceeded.
                limitChangePending -> view?.showExceedsLimit(creditCardLimit)
                else -> {
                    showCurrentLimit()
                }
            }
        }
    }

    private suspend fun proceedLimitUpdate(
        cardId: String,
        newLimit: BigDecimal?,
        isGooglePayEnabled: Boolean
    ) {
        // The progress indicator is shown on the main dispatcher before the network call starts.
        withContext(mainDispatcher) {
            view?.setProgressVisible(true)
        }

        // Computed before the request so both failure paths and the success path pick the same
        // messages. A null limit on a gold card counts as an ordinary update.
        val isLimitDeleteOperation = newLimit == null && isDebitCard(cardType)

        val updateCardControlsRequest = buildUpdateRequest(
            cardId = cardId,
            limit = newLimit,
            isGooglePayEnabled = isGooglePayEnabled
        )

        // On a service failure or a null result, the error is reported and the method returns, so
        // no response handling runs.
        val requestResult = try {
            cardServices.updateCardTransactionControl(updateCardControlsRequest)
                ?: throw ErrorResponseBm(ServiceErrors.MISSING_DATA)
        } catch (exception: Exception) {
            processLimitUpdateError(exception as? ErrorResponseBm, isLimitDeleteOperation)
            return
        }

        // Exceptions thrown while handling a successful response are routed to the same error
        // handling.
        try {
            processLimitUpdateResponse(
                requestResult,
                isLimitDeleteOperation
            )
        } catch (exception: Exception) {
            processLimitUpdateError(exception as? ErrorResponseBm, isLimitDeleteOperation)
        }
    }

    /**
     * Hides the progress indicator and shows the general error dialog, on the main dispatcher.
     */
    private suspend fun processCardDetailsError() = withContext(mainDispatcher) {
        view?.setProgressVisible(false)

        view?.showGeneralErrorDialog()
    }

    /**
     * The local cardType shadows the field and takes the localized description, so the presenter
     * state is left unchanged.
     */
    private suspend fun processCardDetailsForMoneyTransfer(result: CardDetailsResponseBm?) {
        val cardNumber = result?.cardNumberDisplay
        val cardType = result?.localizedDescription
        val accountNumber = result?.giroAccountNumber

        // Only the card number and account number are required. The description is not checked
        // before it goes into the label.
        if (cardNumber.isNullOrBlank() || accountNumber.isNullOrBlank()) {
            view?.setActivityIndicator(false)
            view?.showGeneralErrorDialog()
        } else {
            // The account number fills both of the first two arguments, and the label reads
            // "description | number".
            val moneyTransferSummaryVm = MoneyTransferSummaryVm(
                accountNumber, accountNumber, "$cardType | $cardNumber"
            )

            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)

                view?.showTransferSummary(moneyTransferSummaryVm)
            }
        }
    }

    /**
     * The card number, display name, account number and credit limit must all be present, or the
     * general error is shown. A missing card id becomes an empty string.
     */
    private suspend fun processCardDetailsResponse(result: CardDetailsResponseBm?) {
        val cardNumber = result?.cardNumberDisplay
        val cardId = result?.cardNumber
        val cardType = result?.displayName
        val creditLimit = result?.creditLimit
        val accountNumber = result?.accountNumber

        if (cardNumber.isNullOrBlank() || cardType.isNullOrBlank() ||
            accountNumber.isNullOrBlank() || creditLimit == null) {
            processCardDetailsError()
        } else {
            // Fields this screen does not need are filled with empty strings.
            val paymentCard = PaymentCard(
                cardId = cardId.orEmpty(),
                cardNumber = cardNumber,
                maskedCardNumber = cardNumber,
                localizedDescription = cardType,
                accountNumber = accountNumber,
                creditLimit = creditLimit,
                expirationDate = "",
                cardHolder = "",
                tokenReferenceId = "",
                walletId = ""
            )

            withContext(mainDispatcher) {
                view?.setProgressVisible(false)

                view?.showCreditLimitChange(paymentCard)
            }
        }
    }

    /**
     * Resets the state so that later validation rejects every limit: UNKNOWN always fails, and a
     * zero credit limit leaves the gold range empty.
     */
    private suspend fun processCardSettingsError(error: ErrorResponseBm?) {
        creditCardLimit = BigDecimal.ZERO
        cardType = CardTypes.UNKNOWN

        val errorCode = toBasicErrorCode(error?.errorType)

        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showError(errorCode)
        }
    }

    private suspend fun processCardSettingsResponse(result: CardTransactionControlsResponseBm) {
        // Only the first global control is used. An empty list throws here, and the caller's catch
        // reports it as a settings error.
        val controls = result.globalControls?.get(0)
        val type = result.cardType

        cardType =
            try {
                // A null type becomes an empty name, and that name, like any unmatched one, makes
                // valueOf throw, so cardType falls back to UNKNOWN.
                CardTypes.valueOf(type?.uppercase(Locale.GERMAN) ?: "")
            } catch (exception: Exception) {
                CardTypes.UNKNOWN
            }

        when (cardType) {
            CardTypes.VISA_GOLD,
            CardTypes.VISA_GOLD_WM -> {
                val creditCardLimit = result.cbMonthlyLimit

                // A missing or non-positive credit limit is handled as MISSING_DATA, which also
                // resets cardType to UNKNOWN.
                if (creditCardLimit == null || !creditCardLimit.isPositive()) {
                    processCardSettingsError(ErrorResponseBm(ServiceErrors.MISSING_DATA))

                    return
                }

                this.creditCardLimit = creditCardLimit

                val declineThreshold = controls?.declineThreshold

                // The hint is capped at the credit limit. With a limit of 3000, a threshold of
                // 5000 shows 3000, a threshold of 1200 shows 1200, and no threshold shows 3000.
                var personalLimit = creditCardLimit

                if (declineThreshold != null) {
                    personalLimit = declineThreshold.minAmount(creditCardLimit)
                }

                limitChangePending = result.cbLimitChangePendingFlag

                val moneyTransferEnabled =
                    configuration.featureToggleConfiguration.isEnabled(FeatureToggle.CAM_MONEY_TRANSFER_TO_CREDIT_CARD)

                // A limit can be deleted only when a positive threshold is already set.
                val isLimitDeletable =
                    declineThreshold != null && declineThreshold > BigDecimal.ZERO

                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)

                    view?.showAmountHint(formatAmount(personalLimit))
                    view?.showCreditLimitText(formatAmount(creditCardLimit))

                    // The limit control is shown as enabled only when no change is pending.
                    view?.showLimitEnabled(!limitChangePending)

                    view?.showCardFreezable(isLimitDeletable)

                    // When the money-transfer toggle is on, the content is hidden after the values
                    // have been shown.
                    if (moneyTransferEnabled) {
                        view?.hideContent()
                    }
                }
            }
            CardTypes.VISA_DEBIT -> {
                limitChangePending = false

                // Becomes an empty string when no threshold exists, which also makes
                // isLimitDeletable false.
                val monthlyLimit = controls?.declineThreshold?.let { formatAmount(it) }.orEmpty()

                // check if there's no limit on debit card
                val isLimitDeletable = monthlyLimit.isNotBlank()

                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)

                    view?.showAmountHint(monthlyLimit)
                    view?.showCardLimitText(formatAmount(DEBIT_CARD_LIMIT))

                    view?.showCardFreezable(isLimitDeletable)
                }
            }
            else -> processCardSettingsError(ErrorResponseBm(ServiceErrors.MISSING_DATA))
        }
    }

    /**
     * Delete operations always get the delete error. Otherwise debit cards get showLimitError and
     * every other type gets showLoadError, based on the current cardType.
     */
    private suspend fun processLimitUpdateError(error: ErrorResponseBm?, isLimitDeleteOperation: Boolean) {
        withContext(mainDispatcher) {
            view?.setProgressVisible(false)

            if (isLimitDeleteOperation) {
                view?.showLimitDeleteError()
            } else {
                if (isDebitCard(cardType)) {
                    view?.showLimitError(toBasicErrorCode(error?.errorType))
                } else {
                    view?.showLoadError(toBasicErrorCode(error?.errorType))
                }
            }
        }
    }

    private suspend fun processLimitUpdateResponse(
        result: UpdateCardControlsResponseBm,
        isLimitDeleteOperation: Boolean
    ) = withContext(mainDispatcher) {
        // A false resultStatus goes to error handling with no error type.
        if (result.resultStatus) {
            view?.setProgressVisible(false)

            when {
                isLimitDeleteOperation -> view?.showLimitDeleted()
                isDebitCard(cardType) -> view?.showDebitLimitSaved()
                else -> view?.showLimitSaved()
            }
        } else {
            processLimitUpdateError(null, isLimitDeleteOperation)
        }
    }
}
