/*
 * Loads one card's details for a card screen and decides which wallet-related messages and buttons
 * the view shows. updateCardName stores the active wallet ID and starts the card-details request
 * on the background executor. The response is mapped into a PaymentCard by the inner mapper; when
 * an active wallet and matching wallet entries exist, token statuses are then fetched from the
 * Google Pay facade to set the provision status. processResult pushes the card and the visibility
 * flags to the view on the view executor, while an error or an empty response hides the activity
 * indicator and shows an error instead.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.logging.CCLogger
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orDefault
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.gpay.contract.cards.CardDetailsContract
import de.melretix.gpay.presenter.model.CardStatus
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.presenter.model.ProvisionStatus
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.cards.model.business.TokenStatus
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.WalletData
import de.melretix.module.cards.service.CardServicesFacade
import de.melretix.module.cards.service.GooglePayFacade
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.Executor

class CardDetailsPresenter(
    private val cardServices: CardServicesFacade,
    private val googlePayServices: GooglePayFacade,
    private val configuration: Configuration,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<CardDetailsContract.CardDetailsView>(backgroundExecutor, viewExecutor),
    CardDetailsContract.CardDetailsPresenter {

    /**
     * Written by updateCardName but read by updateTokenStatus only when the response arrives, so a
     * second updateCardName call before the first response lands makes the first response be
     * mapped with the newer wallet ID.
     */
    private var activeWalletId: String = ""

    override fun updateCardName(cardNumber: String?, activeWalletId: String) {
        this.activeWalletId = activeWalletId
        postToMain { view?.setActivityIndicator(true) }
        // The request gets the wallet ID as an argument, but the mapping step reads the
        // activeWalletId field instead.
        postToIo { requestCardDetails(configuration.appIdentifier, cardNumber, activeWalletId) }
    }

    /**
     * Only makes sure the Google Pay SDK is initialized; no card data is requested here, that
     * starts in updateCardName.
     */
    override fun loadCardDetails() {
        // Kick-off Google Wallet SDK
        if (!googlePayServices.isReady()) {
            googlePayServices.initialize()
        }
    }

    private fun requestCardDetails(appId: String, cardNumber: String?, walletId: String) {
        cardServices.getCardDetails(
            CardDetailsRequestBm(
                customerNumber = appId, cardNumber = cardNumber, walletId = walletId
            ),
            object : RequestCallback<CardDetailsResponseBm, ErrorResponseBm> {
                // Both callbacks end by posting to the view, so the activity indicator switched on
                // in updateCardName is hidden on every path.
                override fun onError(result: ErrorResponseBm?) = processError(result)
                override fun onResult(result: CardDetailsResponseBm?) = processResult(result)
            })
    }

    private fun processResult(result: CardDetailsResponseBm?) {
        // A null response skips mapping entirely and falls through to the elvis branch, which
        // shows the generic UNKNOWN error.
        result?.let {
            updateTokenStatus(it) { updatedCard ->
                val isMarkedAsFraud = isReferral(updatedCard)
                val isBlocked = isDeclined(updatedCard)
                postToMain {
                    view?.setActivityIndicator(false)
                    view?.showCardDetails(updatedCard)
                    // Fraud (REFERRAL) is checked before blocked (DECLINE), so a card can show at
                    // most one of the two messages; in those two branches the other message's
                    // visibility is left as it is.
                    when {
                        isMarkedAsFraud -> view?.setFraudMessageVisible(true)
                        isBlocked -> view?.setBlockedMessageVisible(true)
                        else -> {
                            view?.setFraudMessageVisible(false)
                            view?.setBlockedMessageVisible(false)
                        }
                    }
                    // Each known status only switches its own control on; only the else branch
                    // (for example NOT_POSSIBLE) switches all three off.
                    when (updatedCard.provisionStatus) {
                        ProvisionStatus.NOT_PROVISIONED -> view?.setAddToWalletVisible(true)
                        ProvisionStatus.REQUIRES_VERIFICATION -> view?.setActivateVisible(true)
                        ProvisionStatus.PROVISIONED -> view?.setGoToWalletVisible(true)
                        else -> {
                            view?.setAddToWalletVisible(false)
                            view?.setActivateVisible(false)
                            view?.setGoToWalletVisible(false)
                        }
                    }
                }
            }
        } ?: postToMain {
            view?.setActivityIndicator(false)
            view?.showError(CBBasePresenter.BasicErrorCodes.UNKNOWN)
        }
    }

    private fun processError(result: ErrorResponseBm?) {
        // The error code is computed before posting, so the posted block only touches the view.
        val error = toBasicErrorCode(result?.errorType)
        postToMain {
            view?.setActivityIndicator(false)
            view?.showError(error)
        }
    }

    override fun formatAmount(amount: BigDecimal?): String? {
        // When the formatter yields no text, for example for a null amount, the placeholder "n.a."
        // is used instead.
        return FormatterUtils.formatBigDecimalTwoDigits(amount).orDefault { "n.a." }
    }

    /**
     * onComplete is called once on each path: directly when there is no active wallet or no
     * matching wallet entries, otherwise from inside the token-status callback.
     */
    private fun updateTokenStatus(
        card: CardDetailsResponseBm,
        onComplete: (PaymentCard) -> Unit
    ) {
        logDebug("updateTokenStatus()...")
        // Map card data
        val mappedCard = CardsDetailsViewModelMapper(
            activeWalletId = activeWalletId, businessLine = configuration.businessLine
        ).transform(card)

        // If active wallet can be detected, try to get its token(s) and update status
        if (activeWalletId.isNotBlank() && !mappedCard.walletData.isNullOrEmpty()) {
            // On a failed token lookup the list is empty, so no entry matches and the card ends up
            // NOT_PROVISIONED, or NOT_POSSIBLE if not eligible.
            fetchTokenStatus(activeWalletId, card) { list ->
                mappedCard.walletData?.forEach { data ->
                    val status = list.firstOrNull { st ->
                        st.tokenReferenceId == data.tokenReferenceId
                    }
                    // Entries are checked in walletData order; for example, with entries A and B
                    // and statuses only for B, A resets the fields and B then sets them from B's
                    // status.
                    if (status != null) {
                        // We take the first token status, post and break the loop
                        mappedCard.tokenReferenceId = status.tokenReferenceId.orEmpty()
                        mappedCard.provisionStatus =
                            mapTokenStatus(status.tokenStatus)
                        // Set provision status flag, or mark as not possible, if the card is not eligible
                        applyProvisionStatus(
                            mappedCard, mappedCard.provisionStatus ?: ProvisionStatus.NOT_PROVISIONED
                        )
                        onComplete(mappedCard)
                        // Returns from the whole callback lambda, not just the forEach step, so
                        // the onComplete call after the loop does not run a second time.
                        return@fetchTokenStatus
                    }
                    // An entry without a status clears any earlier values before the next entry is
                    // checked.
                    mappedCard.tokenReferenceId = ""
                    mappedCard.provisionStatus = ProvisionStatus.NOT_PROVISIONED
                }
                // Set provision status flag, or mark as not possible, if the card is not eligible
                applyProvisionStatus(
                    mappedCard, mappedCard.provisionStatus ?: ProvisionStatus.NOT_PROVISIONED
                )
                onComplete(mappedCard)
            }
        } else {
            logDebug("updateTokenStatus() : No active wallet found on the device, not updating Token statues.")
            // The ID is blank or no wallet entry matched, so no token lookup is made and the card
            // counts as not provisioned.
            applyProvisionStatus(mappedCard, ProvisionStatus.NOT_PROVISIONED)
            onComplete(mappedCard)
        }
    }

    private fun applyProvisionStatus(
        card: PaymentCard,
        status: ProvisionStatus
    ) {
        // A null flag counts as ineligible. The flag here is the one written by applyUtilityFlags,
        // which replaces the response value the mapper copied first.
        if (card.walletProvisioningEligibilityFlag == true) {
            card.provisionStatus = status
        } else {
            card.provisionStatus = ProvisionStatus.NOT_POSSIBLE
        }
    }

    /**
     * Only token reference IDs from wallet entries whose wallet ID matches walletId, ignoring
     * case, and which are not blank are sent; the lookup is still made when that list is empty.
     */
    private fun fetchTokenStatus(
        walletId: String, cardData: CardDetailsResponseBm, onUpdated: (List<WalletData>) -> Unit
    ) {
        // First, extract token-reference-ID's from card details
        val tokenReferenceIds = mutableListOf<String>()
        cardData.tokenData?.walletData?.filter {
            // Wallet IDs are matched ignoring case, here as in the mapper.
            it?.walletId?.equals(walletId, ignoreCase = true) == true
        }?.forEach { data ->
            val refId = data?.tokenReferenceId.orEmpty()
            if (refId.isNotBlank()) {
                tokenReferenceIds.add(refId)
            }
        }
        googlePayServices.getTokenStatus(tokenReferenceIds,
            object : RequestCallback<List<WalletData?>, ErrorResponseBm> {
                override fun onError(result: ErrorResponseBm?) {
                    // Errors are turned into an empty list, so callers handle failure the same way
                    // as "no statuses found".
                    onUpdated(emptyList())
                }

                override fun onResult(result: List<WalletData?>?) {
                    // A null result becomes an empty list, and null entries are dropped before
                    // matching.
                    onUpdated(result.orEmpty().filterNotNull())
                }
            })
    }

    private inner class CardsDetailsViewModelMapper(
        private val activeWalletId: String, private val businessLine: BusinessLine
    ) : Transform<CardDetailsResponseBm, PaymentCard> {

        override fun transform(source: CardDetailsResponseBm?): PaymentCard {
            // Get local Wallet ID (if available) and filter card-details response
            val walletDataList = if (activeWalletId.isNotBlank()) {
                // Yields null when the response or its token data is missing; updateTokenStatus
                // treats that the same as an empty list.
                source?.tokenData?.walletData?.filter {
                    it.walletId.equals(activeWalletId, ignoreCase = true)
                }
            } else {
                emptyList()
            }
            val mappedCard = PaymentCard(
                // Platform provided fields
                cardNumber = source?.cardNumber,
                // This is the masked card number, this will be displayed on the UI.
                maskedCardNumber = source?.cardNumberDisplay,
                // This is the display name for the card, the user wants to see.
                cardHolder = source?.displayName,
                // Card type, resolved from the upper-cased response value
                type = try {
                    // A fixed locale keeps the uppercasing independent of the device language; for
                    // example "gold" becomes "GOLD" and maps only if a constant has exactly that
                    // name. A missing value becomes "", which valueOf rejects.
                    CardTypes.valueOf(source?.cardType?.uppercase(Locale.GERMAN).orEmpty())
                } catch (e: Exception) {
                    // Any value that names no constant, including an empty one, falls back to
                    // UNKNOWN instead of failing the whole mapping.
                    CardTypes.UNKNOWN
                },
                tokenReferenceId = "",
                walletId = activeWalletId,
            )
            mappedCard.accountNumber = source?.accountNumber
            mappedCard.walletProvisioningEligibilityFlag =
                source?.walletProvisioningEligibilityFlag
            mappedCard.localizedDescription = source?.localizedDescription
            mappedCard.accountType = source?.accountType
            mappedCard.cardStatus =
                try {
                    CardStatus.valueOf(source?.cardStatus?.uppercase(Locale.GERMAN).orEmpty())
                } catch (e: Exception) {
                    CardStatus.UNKNOWN
                }
            mappedCard.expirationDate = source?.expirationDate
            mappedCard.expirationDisplayDate = formatExpirationDate(source?.expirationDate)
            mappedCard.currency = source?.currency
            mappedCard.creditLimitChangePending = source?.creditLimitChangePending
            mappedCard.creditLimitChangeAllowed = source?.limitChangeAllowed
            mappedCard.creditLimit = source?.creditLimit
            // The response's transactionLimit goes into availableBalance for debit or gold cards
            // and into transactionLimit for all others; the other field is left unset.
            if (isWalletEligible(mappedCard)) {
                mappedCard.availableBalance = source?.transactionLimit
            } else {
                mappedCard.transactionLimit = source?.transactionLimit
            }
            // Default only; updateTokenStatus overwrites it from the token status and eligibility.
            mappedCard.provisionStatus = ProvisionStatus.NOT_PROVISIONED
            mappedCard.walletData = walletDataList
            mappedCard.cardArt = source?.cardArt
            // Optional fallback, Giro account number
            mappedCard.giroAccountNumber = source?.giroAccountNumber
            // Utility flags
            applyUtilityFlags(mappedCard)
            return mappedCard
        }

        private fun applyUtilityFlags(card: PaymentCard) {
            // Overwrites the eligibility flag taken from the response with the result of
            // CardUtils.isBlockable for this business line.
            card.walletProvisioningEligibilityFlag = CardUtils.isBlockable(card, businessLine)
        }

        private fun formatExpirationDate(expirationDate: String?): String? {
            // Passes the raw date together with the pattern "yyyy-MM-dd"; the result becomes
            // expirationDisplayDate.
            return formatCardExpiry(expirationDate, "yyyy-MM-dd")
        }
    }

    /**
     * A null card counts as not declined; the same holds for isReferral below.
     */
    private fun isDeclined(card: PaymentCard?): Boolean = card?.cardStatus == CardStatus.DECLINE

    private fun isReferral(card: PaymentCard?): Boolean = card?.cardStatus == CardStatus.REFERRAL

    private fun isWalletEligible(card: PaymentCard?): Boolean {
        return CardUtils.isDebitOrGoldCard(card?.type)
    }

    /**
     * A null status or any status not listed maps to NOT_PROVISIONED.
     */
    private fun mapTokenStatus(tokenStatus: TokenStatus?): ProvisionStatus {
        return when (tokenStatus) {
            TokenStatus.NEEDS_IDENTITY_VERIFICATION -> ProvisionStatus.REQUIRES_VERIFICATION
            // Pending and suspended tokens still count as provisioned, so the view offers "go to
            // wallet" rather than "add to wallet" for them.
            TokenStatus.PENDING,
            TokenStatus.ACTIVE,
            TokenStatus.SUSPENDED,
            TokenStatus.FELICA_PENDING_PROVISIONING -> ProvisionStatus.PROVISIONED
            else -> ProvisionStatus.NOT_PROVISIONED
        }
    }

    private fun logDebug(message: String) {
        // The presenter's class and its simple name are passed as class and tag on every debug
        // line.
        val clazz = CardDetailsPresenter::class.java
        CCLogger.debugWithClass(clazz, clazz.simpleName, message)
    }
}
