/*
 * Decides whether a teaser for adding cards to Google Pay may be shown, and reports a yes/no
 * answer through a one-shot callback. checkWalletAvailable checks a stored disable flag and a
 * dismissal counter, then posts Google Pay initialization and a chain of background work: fetch
 * the active wallet id, fetch that wallet's cards, map them to PaymentCard objects and let
 * handleCardList decide. Every error path answers false. The pending callback is a field shared by
 * checkWalletAvailable, deliverResult and detachView. It is cleared after the first delivery or on
 * detach, so any later result is dropped.
 */
package de.melretix.gpay.presenter.provisioning

import de.melretix.core.configuration.Configuration
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.Transform
import de.melretix.coreui.AbstractPresenter
import de.melretix.gpay.contract.provisioning.PushProvisioningTeaserContract
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.presenter.model.ProvisionStatus
import de.melretix.module.cards.model.business.request.CardListRequestBm
import de.melretix.module.cards.model.business.response.CardBasicDataBm
import de.melretix.module.cards.model.business.response.CardListResponseBm
import de.melretix.module.cards.service.CardServicesFacade
import de.melretix.module.cards.service.GooglePayFacade
import java.util.Locale
import java.util.concurrent.Executor

class PushProvisioningTeaserPresenter(
    private val cardServices: CardServicesFacade,
    private val googlePayFacade: GooglePayFacade,
    private val preferenceStorage: PreferenceStorage,
    private val configuration: Configuration,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<PushProvisioningTeaserContract.View>(
    backgroundExecutor,
    viewExecutor
), PushProvisioningTeaserContract.Presenter {

    /**
     * Holds the caller's callback between checkWalletAvailable and deliverResult; null means
     * nothing is pending, so late or repeated deliveries do nothing.
     */
    private var onCompleteCallback: ((isPresentable: Boolean) -> Unit)? = null

    override fun checkWalletAvailable(onComplete: (isPresentable: Boolean) -> Unit) {
        // Example: once onTeaserClosed has raised the stored count from 2 to 3, every later call
        // answers false at once, with no network work.
        if (isTeaserDisabled().not() && getInteractionCount() < 3) {
            // A second call made before delivery overwrites this, so only the latest caller
            // receives an answer.
            this.onCompleteCallback = onComplete

            postToMain { view?.setActivityIndicator(true) }
            connectToGPayApi()
            handleConnected()
        } else {
            // Answers synchronously on the caller's thread, and the activity indicator is never
            // shown.
            onComplete(false)
        }
    }

    override fun detachView() {
        super.detachView()

        // Clearing here drops any answer that arrives after the view is gone.
        this.onCompleteCallback = null
    }

    override fun onTeaserClosed() {
        // Each close counts toward the limit of three that checkWalletAvailable checks.
        setInteractionCount(count = getInteractionCount() + 1)
    }

    override fun setTeaserDisabled(disabled: Boolean) {
        preferenceStorage.putBoolean(
            key = PREF_GPAY_IN_APP_PROVISIONING_TEASER_DISABLED,
            value = disabled
        )
    }

    /**
     * Invokes completion callback to notify about its teaser presentability.
     */
    private fun deliverResult(isPresentable: Boolean) {
        // Runs on the view executor: it hides the indicator, answers once and clears the callback,
        // so any further delivery is ignored.
        postToMain {
            view?.setActivityIndicator(false)
            onCompleteCallback?.invoke(isPresentable)
            onCompleteCallback = null
        }
    }

    /**
     * [onError] will be invoked if any repository call fails.
     */
    private fun fetchCards(
        appIdentifier: String,
        walletId: String
    ) {
        // Both outcomes end in deliverResult: failures through handleError, results through
        // handleCardList, which gets the same wallet id used for the request.
        cardServices.getCards(
            requestBm = CardListRequestBm(appIdentifier, walletId, 3_000),
            requestCallback = object : RequestCallback<CardListResponseBm, ErrorResponseBm> {
                override fun onError(bm: ErrorResponseBm?) = handleError(bm)
                override fun onResult(bm: CardListResponseBm?) = handleCardList(walletId, bm)
            }
        )
    }

    private fun fetchActiveWalletId(activeWalletId: (String) -> Unit) =
        googlePayFacade.getActiveWalletId(
            object : RequestCallback<String?, ErrorResponseBm> {
                // A null wallet id becomes empty, which the mapper and handleCardList treat as
                // having no active wallet.
                override fun onResult(result: String?) =
                    activeWalletId.invoke(result.orEmpty())

                override fun onError(errorBm: ErrorResponseBm?) {
                    // presenterClass from the companion object is used as the log tag class.
                    CCLogger.debugWithClass(presenterClass, presenterClass.simpleName, "getActiveWalletId: $errorBm")
                    handleError(errorBm)
                }
            }
        )

    private fun getInteractionCount(): Int =
        preferenceStorage.getInt(
            key = PREF_GPAY_IN_APP_PROVISIONING_TEASER_USER_INTERACTION_COUNT
        )

    private fun setInteractionCount(count: Int) =
        preferenceStorage.putInt(
            key = PREF_GPAY_IN_APP_PROVISIONING_TEASER_USER_INTERACTION_COUNT,
            value = count
        )

    private fun isTeaserDisabled(): Boolean =
        preferenceStorage.getBoolean(
            key = PREF_GPAY_IN_APP_PROVISIONING_TEASER_DISABLED,
            default = false
        )

    /**
     * Google Pay in-app provisioning steps to be performed right after GPay API connection.
     */
    private fun handleConnected() {
        postToIo {
            fetchActiveWalletId(activeWalletId = { walletId ->
                fetchCards(
                    appIdentifier = configuration.appIdentifier,
                    walletId = walletId
                )
            })
        }
    }

    private fun handleError(errorBm: ErrorResponseBm?) {
        // map internal error code to user facing error code
        val errorCode = toBasicErrorCode(errorBm?.errorType)

        // notify view about the error
        postToMain {
            view?.showError(errorCode)
            // deliverResult posts again to the view executor, so the callback runs in a later
            // main-thread task than showError.
            deliverResult(isPresentable = false)
        }
    }

    private fun handleCardList(
        activeWalletId: String,
        cardListResponseBm: CardListResponseBm?
    ) {
        // The mapper resolves each card's token reference id for this wallet, which drives the
        // decision below.
        val paymentCards = CardsListViewModelMapper(
            activeWalletId = activeWalletId
        ).transform(cardListResponseBm)

        // no cards
        if (paymentCards.isEmpty()) {
            deliverResult(isPresentable = false)
            return
        }

        // no active wallet
        if (activeWalletId.isBlank() && paymentCards.isNotEmpty()) {
            deliverResult(isPresentable = true)
            return
        }

        // check for cards already provisioned to the active wallet
        val provisionedCards = paymentCards
            .filter { it.tokenReferenceId.isNotBlank() }

        // Example: with three cards, one of which has a token id in the active wallet, the answer
        // is false; if none has one, it is true.
        if (provisionedCards.isEmpty()) {
            deliverResult(isPresentable = true)
        } else {
            deliverResult(isPresentable = false)
        }
    }

    private fun connectToGPayApi() {
        postToIo {
            googlePayFacade.initialize()
        }
    }

    private class CardsListViewModelMapper(
        private val activeWalletId: String
    ) : Transform<CardListResponseBm?, List<PaymentCard>> {

        private fun toPaymentCard(cardBm: CardBasicDataBm?): PaymentCard {
            val tokenReferenceId = if (activeWalletId.isNotBlank() && cardBm != null) {
                // Wallet ids match case-insensitively. A card with no token data or no matching
                // wallet gets an empty token id.
                cardBm.tokenData?.walletData?.find { it.walletId.equals(activeWalletId, ignoreCase = true) }
                    ?.tokenReferenceId
                    .orEmpty()
            } else ""

            return PaymentCard(
                cardNumber = cardBm?.cardNumber,
                maskedCardNumber = cardBm?.cardNumberDisplay,
                cardHolder = cardBm?.displayName?.uppercase(Locale.GERMAN),
                type = cardBm?.cardType.let { cardType ->
                    try {
                        // valueOf needs the exact constant name, so the type is uppercased first.
                        // A null type becomes an empty string, which valueOf rejects, so it falls
                        // back to UNKNOWN.
                        CardTypes.valueOf(
                            cardType?.uppercase(Locale.GERMAN).orEmpty()
                        )
                    } catch (e: Exception) {
                        CardTypes.UNKNOWN
                    }
                },
                tokenReferenceId = tokenReferenceId,
                walletId = activeWalletId
            ).apply {
                // Every mapped card starts as NOT_PROVISIONED whatever its token id; the
                // presentability decision reads tokenReferenceId instead.
                provisionStatus = ProvisionStatus.NOT_PROVISIONED
            }
        }

        /**
         * A null response or a null card list gives an empty list, which handleCardList answers
         * with false. A null entry still yields a card, with null fields and type UNKNOWN.
         */
        override fun transform(source: CardListResponseBm?): List<PaymentCard> =
            source?.cardList?.map { cardBm -> toPaymentCard(cardBm = cardBm) } ?: listOf()
    }

    companion object {
        private const val PREF_GPAY_IN_APP_PROVISIONING_TEASER_USER_INTERACTION_COUNT =
            "PREF_GPAY_IN_APP_PROVISIONING_TEASER_USER_INTERACTION_COUNT"
        private const val PREF_GPAY_IN_APP_PROVISIONING_TEASER_DISABLED =
            "PREF_GPAY_IN_APP_PROVISIONING_TEASER_DISABLED"

        private val presenterClass = PushProvisioningTeaserPresenter::class.java
    }
}
