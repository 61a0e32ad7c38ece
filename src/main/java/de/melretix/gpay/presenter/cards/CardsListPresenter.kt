/*
 * Runs a cards screen that lists payment cards and pushes a chosen card into the Google Pay wallet
 * through GooglePayFacade. A refresh first reads the active wallet id. It then loads Visa cards
 * through CardServicesFacade, matches their wallet tokens against the token statuses the wallet
 * reports, and marks cards that cannot be provisioned. Girocards from CamServicesFacade are added
 * behind a feature toggle. Adding a card is a chain of callbacks: wallet check (or wallet
 * creation, resumed in onAddCardResult), stable hardware id, push data with the OPC from the
 * backend, then the tokenize request. The failure paths of this chain end the refreshing state and
 * hide the add button.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.logging.CCLogger
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.Transform
import de.melretix.coreui.AbstractPresenter
import de.melretix.depot.ui.open.OpenProductBannerHandler
import de.melretix.gpay.contract.cards.CardsListContract
import de.melretix.gpay.presenter.cards.mapper.BasicGirocardBmToPaymentCardMapper
import de.melretix.gpay.presenter.model.ActivityResult
import de.melretix.gpay.presenter.model.CardOrderSummaryVm
import de.melretix.gpay.presenter.model.CardStatus
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.presenter.model.ProvisionStatus
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.module.cards.mapper.request.TokenizeCardRequestBm
import de.melretix.module.cards.model.business.TokenStatus
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.business.request.CardListRequestBm
import de.melretix.module.cards.model.business.request.VtsCardPushDataRequestBm
import de.melretix.module.cards.model.business.response.CardBasicDataBm
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.CardListResponseBm
import de.melretix.module.cards.model.business.response.VtsCardPushDataResponseBm
import de.melretix.module.cards.model.business.response.WalletData
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.cards.service.CardServicesFacade
import de.melretix.module.cards.service.GooglePayFacade
import de.melretix.product.common.Product

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Presenter for CardsListContract.CardsListView; the executors and dispatchers are handed on to
 * AbstractPresenter unchanged, and accounts is read only by hasEligibleAccount for the banner
 * check.
 */
internal class CardsListPresenter(
    private val cardServices: CardServicesFacade,
    private val camServices: CamServicesFacade,
    internal val googlePayServices: GooglePayFacade,
    internal val configuration: Configuration,
    private val accounts: List<PfmAccountInfoBm>,
    private val handler: OpenProductBannerHandler,
    backgroundExecutor: Executor,
    viewExecutor: Executor,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<CardsListContract.CardsListView>(
    backgroundExecutor,
    viewExecutor,
    ioDispatcher,
    mainDispatcher
),
    CardsListContract.CardsListPresenter {

    /**
     * presenterClass serves as both the class and, through its simple name, the tag for every
     * logMessage call.
     */
    companion object {
        private val presenterClass = CardsListPresenter::class.java
    }

    /**
     * Null until the wallet lookup returns and again after a lookup error. It is "" when the
     * lookup returned null. Reset on every onRefresh().
     */
    private var activeWalletId: String? = null
    /**
     * Holds the card while a wallet is being created. It is set only in initiateCardProvisioning
     * when no wallet exists, and onAddCardResult's OK branch reads it to resume provisioning.
     * Reading it before it was ever set throws UninitializedPropertyAccessException.
     */
    private lateinit var cardToProvision: PaymentCard

    /**
     * The view for the callback handlers of this package (AbstractPresenter.view is protected).
     */
    internal val cardsView: CardsListContract.CardsListView? get() = view

    /**
     * Only toggles the eligible-account info; the card list itself is loaded through onRefresh.
     */
    override fun loadCards() {
        if (hasEligibleAccount()) {
            view?.showEligibleAccountInfo()
        } else {
            view?.hideEligibleAccountInfo()
        }
    }

    override fun onRefresh() {
        postToMain {
            view?.setActivityIndicator(true)
            // deliverCards registers the data-changed listener again once a non-empty list is
            // shown, so a data change during this reload does not start another onRefresh().
            googlePayServices.unregisterDataChangedListener()
        }

        // fetchActiveWalletId resets activeWalletId first and hands ActiveWalletIdHandler the id,
        // or "" when the lookup failed or returned null.
        postToIo {
            fetchActiveWalletId(ActiveWalletIdHandler(this))
        }
    }

    /**
     * OK shows result.data through showCardError, using "" when data is null; UNKNOWN goes to
     * PushTokenizeResultHandler; every other result is treated as a user cancel and only logged.
     */
    override fun onSelectCardResult(result: ActivityResult<String?>) {
        logMessage("handlePushTokenizeResult() $ result: $result")
        when (result.result) {
            ActivityResult.Result.OK -> postToMain { view?.showCardError(result.data ?: "") }
            ActivityResult.Result.UNKNOWN -> postToMain(PushTokenizeResultHandler(result, this))
            else -> logMessage("handlePushTokenizeResult() : Operation cancelled by the user.")
        }
    }

    /**
     * OK resumes provisioning with cardToProvision, the card that createWallet was started for;
     * UNKNOWN only hides the add button; anything else is logged as a cancel.
     */
    override fun onAddCardResult(result: ActivityResult<Unit>) {
        logMessage("handleCreateWalletResult() $ result: $result")
        when (result.result) {
            ActivityResult.Result.OK -> postToMain {
                view?.setRefreshing(true)
                initiateCardProvisioning(cardToProvision)
            }
            ActivityResult.Result.UNKNOWN -> postToMain { view?.hideAddCardButton() }
            else -> logMessage("handleCreateWalletResult() : Operation cancelled by the user.")
        }
    }

    override fun onCardIdSelected(tokenReferenceId: String) {
        setDefaultToken(tokenReferenceId)
    }

    /**
     * A card whose data is incomplete (see isCardDataComplete) is first reloaded through
     * fetchCardStatus, whose result goes to CardStatusResultHandler. A complete card is validated
     * and, if eligible, provisioned at once.
     */
    override fun onCardClicked(paymentCard: PaymentCard) {
        logMessage("addCardToWallet() $ paymentCard : ${paymentCard}")
        logMessage("addCardToWallet() $ card status : ${paymentCard.cardStatus}")
        logMessage("addCardToWallet() $ walletProvisioningEligibilityFlag : ${paymentCard.walletProvisioningEligibilityFlag}")

        if (!isCardDataComplete(paymentCard)) {
            postToMain { view?.setRefreshing(true) }
            postToIo { fetchCardStatus(paymentCard.walletId, paymentCard.cardNumber) }
        } else {
            postToMain {
                if (validateCardForWallet(paymentCard)) {
                    view?.setRefreshing(true)
                    initiateCardProvisioning(paymentCard)
                } else {
                    logMessage("addCardToWallet() : card not eligible for provisioning.")
                }
            }
        }
    }

    /**
     * Both conditions must hold, so in a production environment this is always false and the
     * eligible-account info is never shown.
     */
    private fun hasEligibleAccount() =
        handler.shouldShowBanner(accounts, Product.CURRENT_ACCOUNT) && !configuration.isProductionEnvironment

    /**
     * Initializes the wallet service on resume only when it reports not ready, so repeated resumes
     * do not initialize it again.
     */
    override fun onResume() {
        if (!googlePayServices.isReady()) {
            googlePayServices.initialize()
        }
    }

    // region private helpers
    private fun checkIfWalletAvailable(onWalletAvailable: (Boolean, String) -> Unit) {

        // Calls onWalletAvailable with (true, id) for a non-empty wallet id and with (false, "")
        // for a null or empty one. A lookup error never calls onWalletAvailable; instead it ends
        // refreshing and hides the add button.
        logMessage("checkIfWalletAvailable()...")

        val callback = object : RequestCallback<String?, ErrorResponseBm> {

            override fun onError(error: ErrorResponseBm?) {
                logMessage("checkIfWalletAvailable: $error")
                postToMain {
                    view?.setRefreshing(false)
                    view?.hideAddCardButton()
                }
            }

            override fun onResult(result: String?) {
                logMessage("checkIfWalletAvailable: wallet available: ${!result.isNullOrEmpty()}")

                if (!result.isNullOrEmpty()) onWalletAvailable(true, result)
                else onWalletAvailable(false, "")
            }
        }

        postToIo { googlePayServices.getActiveWalletId(callback) }
    }

    /**
     * Ends refreshing before handing over to the wallet's creation flow. An IllegalStateException
     * from createWallet hides the add button; an OK result in onAddCardResult resumes
     * provisioning.
     */
    private fun createWallet() {
        logMessage("createWallet()...")
        postToMain {
            view?.setRefreshing(false)
            try {
                googlePayServices.createWallet()
            } catch (exception: IllegalStateException) {
                logMessage("createWallet(): $exception")
                view?.hideAddCardButton()
            }
        }
    }

    /**
     * Runs the remaining add steps in order: hardware id, push data request built from it, OPC
     * request, and finally the tokenize request, with the cardholder name (or "") as subtitle
     * prefix. Each step starts only from the previous step's success callback, so any failure
     * stops the chain.
     */
    private fun getStableHardwareId(activeWalletId: String, paymentCard: PaymentCard) {
        fetchStableHardwareId { hardwareId ->
            val pushDataRequest = createCardPushDataRequest(activeWalletId, hardwareId, paymentCard)
            fetchOpcAndIssuerData(pushDataRequest) { pushDataResponse ->
                pushTokenizedCard(buildTokenizeRequestFor(pushDataResponse, paymentCard.cardHolder.orEmpty()))
            }
        }
    }

    /**
     * A null or empty id is turned into an error, so onSuccess never receives a blank hardware id.
     */
    private fun fetchStableHardwareId(onSuccess: (String) -> Unit) {
        logMessage("fetchStableHardwareId()...")
        val callback = object : RequestCallback<String?, ErrorResponseBm> {
            override fun onError(error: ErrorResponseBm?) {
                logMessage("fetchStableHardwareId: $error")
                postToMain {
                    view?.setRefreshing(false)
                    view?.hideAddCardButton()
                }
            }

            override fun onResult(result: String?) {
                logMessage("fetchStableHardwareId: stable hardware Id available: ${!result.isNullOrEmpty()}")

                if (!result.isNullOrEmpty()) onSuccess(result)
                else onError(ErrorResponseBm(errorDescription = "No stable hardware id received."))
            }
        }

        postToIo { googlePayServices.getStableHardwareId(callback) }
    }

    /**
     * Shared entry point for onCardClicked and onAddCardResult; with no wallet, the card is
     * remembered and provisioning waits for wallet creation.
     */
    internal fun initiateCardProvisioning(paymentCard: PaymentCard) {
        logMessage("initiateCardProvisioning()...")
        checkIfWalletAvailable { isAvailable: Boolean, walletId: String ->
            if (isAvailable) {
                getStableHardwareId(walletId, paymentCard)
            } else {
                cardToProvision = paymentCard
                createWallet()
            }
        }
    }

    /**
     * pushDataRequest is null when createCardPushDataRequest found no usable expiry date. That
     * case fails at once through callback.onError, without a network call.
     */
    private fun fetchOpcAndIssuerData(
        pushDataRequest: VtsCardPushDataRequestBm?,
        onSuccess: (VtsCardPushDataResponseBm) -> Unit
    ) {
        logMessage("fetchOPCAndIssuerData() $ starting issuer data request for OPC")

        logMessage("fetchOPCAndIssuerData() $ Request : $pushDataRequest")

        val callback = object : RequestCallback<VtsCardPushDataResponseBm, ErrorResponseBm> {

            override fun onError(error: ErrorResponseBm?) {
                logMessage("fetchOPCAndIssuerData(): $error")
                postToMain {
                    view?.setRefreshing(false)
                    view?.hideAddCardButton()
                }
            }

            override fun onResult(result: VtsCardPushDataResponseBm?) {
                // The response carries the OPC and the card number, so only its presence is logged.
                logMessage("fetchOPCAndIssuerData(): OPC response received: ${result != null}")
                // A non-null response is posted to OpcIssuerResultHandler together with onSuccess;
                // a null response takes the same error path as a failed call.
                if (result != null) postToMain(OpcIssuerResultHandler(this@CardsListPresenter, onSuccess, result))
                else this.onError(ErrorResponseBm(errorDescription = "OPC response is null"))
            }
        }

        if (pushDataRequest != null) {
            postToIo { cardServices.getVtsGooglePushData(pushDataRequest, callback) }
        } else {
            callback.onError(ErrorResponseBm(errorDescription = "VtsCardPushDataRequestBm cannot be null!"))
        }
    }

    internal fun pushTokenizedCard(pushTokenizeRequest: TokenizeCardRequestBm) {
        // The request carries the OPC and the full card number, so it is not logged.
        logMessage("pushTokenizeCard()...")

        // An IllegalStateException from addCardToWallet ends refreshing and hides the add button,
        // just like the failed steps before it.
        postToIo {
            try {
                googlePayServices.addCardToWallet(pushTokenizeRequest)
            } catch (exception: IllegalStateException) {
                logMessage("pushTokenizeCard(): $exception")
                postToMain {
                    view?.setRefreshing(false)
                    view?.hideAddCardButton()
                }
            }
        }
    }

    /**
     * NEEDS_IDENTITY_VERIFICATION maps to REQUIRES_VERIFICATION. PENDING, SUSPENDED, ACTIVE and
     * FELICA_PENDING_PROVISIONING all count as PROVISIONED. Null and any other status give
     * NOT_PROVISIONED.
     */
    private fun mapTokenStatus(tokenStatus: TokenStatus?): ProvisionStatus {
        return when (tokenStatus) {
            TokenStatus.NEEDS_IDENTITY_VERIFICATION -> ProvisionStatus.REQUIRES_VERIFICATION
            TokenStatus.PENDING,
            TokenStatus.SUSPENDED,
            TokenStatus.ACTIVE,
            TokenStatus.FELICA_PENDING_PROVISIONING -> ProvisionStatus.PROVISIONED
            else -> ProvisionStatus.NOT_PROVISIONED
        }
    }

    /**
     * Reads token ids from the raw response, keeping only wallet entries whose walletId equals
     * activeWalletId ignoring case and whose id is not blank. For example, a card with tokens in
     * two wallets adds only the id of the active one. A lookup error becomes an empty list, so
     * callers still proceed, with every card left unprovisioned; null entries are dropped.
     */
    private fun fetchTokenStatus(
        activeWalletId: String,
        cards: CardListResponseBm,
        onSuccess: (tokenList: List<WalletData>) -> Unit
    ) {
        // A null cardList gives an empty id list, and the token status request is still sent.
        val cardList = cards.cardList ?: emptyList()

        // Token reference ids of all cards that are tokenized in the active wallet.
        val tokenReferenceIdList: MutableList<String> = ArrayList()
        cardList.forEach { card ->
            card.tokenData?.walletData
                ?.filter { it?.walletId?.equals(activeWalletId, ignoreCase = true) == true }
                ?.forEach { walletData ->
                    val tokenReferenceId = walletData?.tokenReferenceId.orEmpty()
                    if (tokenReferenceId.isNotBlank()) tokenReferenceIdList.add(tokenReferenceId)
                }
        }

        val callback = object : RequestCallback<List<WalletData?>, ErrorResponseBm> {
            override fun onError(error: ErrorResponseBm?) {
                onSuccess(emptyList())
            }

            override fun onResult(result: List<WalletData?>?) {
                onSuccess(result.orEmpty().filterNotNull())
            }
        }

        postToIo { googlePayServices.getTokenStatus(tokenReferenceIdList, callback) }
    }

    /**
     * A failed call and a response without a card list both end in processVisaCardsError, which
     * falls back to girocards.
     */
    internal fun fetchCards(appIdentifier: String, walletId: String) {
        logMessage("fetchCards()...")

        val callback = object : RequestCallback<CardListResponseBm, ErrorResponseBm> {

            override fun onError(error: ErrorResponseBm?) {
                logMessage("fetchCards() $ onError : $error")
                processVisaCardsError(error)
            }

            override fun onResult(result: CardListResponseBm?) {
                processResult(result)
            }
        }

        cardServices.getCards(CardListRequestBm(appIdentifier, walletId), callback)
    }

    /**
     * Fallback when there are no Visa cards. A non-empty girocard list is delivered on its own; an
     * empty one shows the Visa error passed in, which is null when processResult got no list. A
     * girocard failure shows that failure's exception instead.
     */
    private fun processVisaCardsError(error: ErrorResponseBm?) {
        launch {
            val girocardsResult = getGiroCards()
            when (girocardsResult) {
                is ResultData.Failure -> processGiroCardsError(girocardsResult.exception)
                is ResultData.Success -> if (girocardsResult.value.isNotEmpty()) {
                    deliverCards(girocardsResult.value)
                } else {
                    processGiroCardsError(error)
                }
            }
        }
    }

    private fun processResult(result: CardListResponseBm?) {
        // An empty but non-null cardList still takes the token path and reaches processGiroCards;
        // only a null response or a null list counts as a Visa error.
        if (result?.cardList != null) {
            updateTokenStatus(result) { visaCardsList ->
                val cardList: MutableList<PaymentCard> = ArrayList()
                cardList.addAll(visaCardsList)
                // A girocard failure still delivers the Visa cards, so a missing girocard list
                // never hides them; without Visa cards it shows the girocard error.
                launch { processGiroCards(this@CardsListPresenter, visaCardsList, cardList) }
            }
        } else {
            processVisaCardsError(null)
        }
    }

    /**
     * A disabled toggle and a null service result both give an empty Success, so callers see them
     * like having no girocards; a Failure is returned unchanged. Mapping uses activeWalletId, or
     * "" while it is still null.
     */
    internal suspend fun getGiroCards(): ResultData<List<PaymentCard>> {
        if (!configuration.featureToggleConfiguration.isEnabled(FeatureToggle.CAM_GIROCARD)) {
            return ResultData.Success(emptyList())
        }

        val girocardsResultData = camServices.getGiroCards()

        return when (girocardsResultData) {
            null -> ResultData.Success(emptyList())
            is ResultData.Failure -> girocardsResultData
            is ResultData.Success -> {
                val businessLine = configuration.businessLine
                // For CONSORS_BANK every girocard is kept; for all other business lines only cards
                // with installed set are mapped.
                val girocards = if (configuration.businessLine == BusinessLine.CONSORS_BANK) {
                    girocardsResultData.value.girocards
                } else {
                    girocardsResultData.value.girocards.filter { it.installed }
                }

                ResultData.Success(girocards.map {
                    BasicGirocardBmToPaymentCardMapper(activeWalletId ?: "", businessLine).transform(it)
                })
            }
        }
    }

    /**
     * Maps the card list response to payment cards, keeping only the wallet data of the active wallet.
     */
    private class CardsListViewModelMapper(
        private val activeWalletId: String,
        private val businessLine: BusinessLine
    ) : Transform<CardListResponseBm?, List<PaymentCard>> {
        /**
         * A null input or a null cardList gives an empty list; every entry, even a null one,
         * becomes a PaymentCard.
         */
        override fun transform(input: CardListResponseBm?): List<PaymentCard> {
            return input
                ?.cardList
                ?.map { mapCard(it) }
                ?: emptyList()
        }

        /**
         * A blank activeWalletId gives an empty walletData list rather than null, so
         * updateTokenStatus treats such cards like cards without tokens. Type and status are
         * upper-cased with the German locale and looked up by enum name, e.g. "referral" becomes
         * REFERRAL; a null, empty or unknown value makes valueOf throw and yields UNKNOWN.
         */
        private fun mapCard(cardListResponseBmCard: CardBasicDataBm?): PaymentCard {
            val tokenDataList: List<WalletData>? = when {
                activeWalletId.isNotBlank() ->
                    cardListResponseBmCard?.tokenData?.walletData
                        ?.filter { it.walletId.equals(activeWalletId, ignoreCase = true) }
                else -> emptyList()
            }

            return PaymentCard(
                cardNumber = cardListResponseBmCard?.cardNumber,
                maskedCardNumber = cardListResponseBmCard?.cardNumberDisplay,
                cardHolder = cardListResponseBmCard?.displayName?.uppercase(Locale.GERMAN),
                type = try {
                    CardTypes.valueOf(cardListResponseBmCard?.cardType?.uppercase(Locale.GERMAN).orEmpty())
                } catch (e: Exception) {
                    CardTypes.UNKNOWN
                },
                walletId = activeWalletId,
                cardArt = cardListResponseBmCard?.cardArt,
                cardStatus = try {
                    CardStatus.valueOf(cardListResponseBmCard?.cardStatus?.uppercase(Locale.GERMAN).orEmpty())
                } catch (e: Exception) {
                    CardStatus.UNKNOWN
                },
                cardId = cardListResponseBmCard?.cardId ?: "",
                walletData = tokenDataList,
                tokenReferenceId = ""
            ).apply {
                // NOT_PROVISIONED is only the starting value; updateTokenStatus and
                // updateProvisionPossibility overwrite it. The order date, read with the pattern
                // yyyy-MM-dd'T'HH:mm:ss, is formatted twice: once as day.month.year and once as
                // hour:minute.
                provisionStatus = ProvisionStatus.NOT_PROVISIONED
                cardListResponseBmCard?.cardOrderSummary?.let { mappedOrderSummary ->
                    cardOrderSummary = CardOrderSummaryVm(
                        mappedOrderSummary.ordered,
                        CCDateFormatter.formatParsedDate(
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd.MM.yyyy",
                            mappedOrderSummary.orderDate
                        ),
                        CCDateFormatter.formatParsedDate(
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm",
                            mappedOrderSummary.orderDate
                        )
                    )
                }
            }
        }
    }

    /**
     * Without an active wallet, the token lookup is skipped and cards stay NOT_PROVISIONED unless
     * marked NOT_POSSIBLE. Token status is applied first and provision possibility last, so
     * NOT_POSSIBLE overrides any token state; a DECLINE card with an ACTIVE token ends
     * NOT_POSSIBLE.
     */
    private fun updateTokenStatus(
        cardListResponse: CardListResponseBm,
        onSuccess: (List<PaymentCard>) -> Unit
    ) {
        logMessage("updateTokenStatus()...")

        val businessLine = configuration.businessLine
        val cardList = CardsListViewModelMapper(activeWalletId ?: "", businessLine).transform(cardListResponse)

        if (activeWalletId.isNullOrBlank()) {
            logMessage("updateTokenStatus() : No active wallet found on the device, not updating Token statues.")
            updateProvisionPossibilities(cardList, businessLine)
            onSuccess(cardList)
            return
        }

        logMessage("updateTokenStatus() : Total Cards : ${cardList.size}")
        fetchTokenStatus(activeWalletId ?: "", cardListResponse) { tokenList ->
            logMessage("updateTokenStatus() : Cards with Tokens: ${tokenList.size}")
            // Cards without wallet data in the active wallet are reset explicitly, so no earlier
            // token id or status survives.
            for (card in cardList) {
                if (card.walletData.isNullOrEmpty()) {
                    card.tokenReferenceId = ""
                    card.provisionStatus = ProvisionStatus.NOT_PROVISIONED
                }
            }
            // For each card, the first wallet entry whose token id appears in tokenList decides.
            // An entry without a match resets the card until a later entry matches. Example:
            // entries t1 and t2, with only t2 reported ACTIVE: t1 resets the card, then t2 sets
            // tokenReferenceId to t2 and status to PROVISIONED, and the loop breaks.
            for (card in cardList) {
                val walletDataList = card.walletData ?: continue

                for (walletData in walletDataList) {
                    val matchingData = tokenList.firstOrNull { it.tokenReferenceId == walletData.tokenReferenceId }
                    if (matchingData != null) {
                        card.tokenReferenceId = matchingData.tokenReferenceId.orEmpty()
                        card.provisionStatus = mapTokenStatus(matchingData.tokenStatus)
                        break
                    }
                    card.tokenReferenceId = ""
                    card.provisionStatus = ProvisionStatus.NOT_PROVISIONED
                }
            }
            updateProvisionPossibilities(cardList, businessLine)
            onSuccess(cardList)
        }
    }

    private fun updateProvisionPossibilities(cards: List<PaymentCard>, businessLine: BusinessLine) {
        cards.forEach {
            updateProvisionPossibility(it, businessLine)
        }
    }

    private fun updateProvisionPossibility(
        card: PaymentCard,
        businessLine: BusinessLine
    ) {
        // Only ever downgrades a card. It becomes NOT_POSSIBLE when CardUtils.isAvailableFor
        // rejects its type for the business line, or when its status is REFERRAL or DECLINE;
        // otherwise the status set before stays.
        val isProvisionable = CardUtils.isAvailableFor(card.type, businessLine)
        val isReferredOrDeclined = listOf(CardStatus.REFERRAL, CardStatus.DECLINE).contains(card.cardStatus)

        if (!isProvisionable || isReferredOrDeclined) {
            card.provisionStatus = ProvisionStatus.NOT_POSSIBLE
        }
    }

    /**
     * An empty list shows the empty view with the eligible-account flag. The data-changed listener
     * is registered only for a non-empty list, which pairs with the unregister call in onRefresh.
     */
    internal fun deliverCards(result: List<PaymentCard>) {
        postToMain {
            view?.setActivityIndicator(false)
            if (result.isEmpty()) {
                view?.showEmptyView(hasEligibleAccount())
            } else {
                view?.showCards(result)
                // Any wallet data change triggers a full reload through onRefresh().
                googlePayServices.registerDataChangedListener { onRefresh() }
            }
        }
    }

    private fun fetchCardStatus(walletId: String?, cardNumber: String?) {
        logMessage("fetchCardStatus()...")
        val appIdentifier = configuration.appIdentifier
        val request = CardDetailsRequestBm(appIdentifier, cardNumber, walletId)

        // The request is built from the app identifier, card number and wallet id. An error ends
        // refreshing and hides the add button. On success the card is rebuilt with "" for
        // tokenReferenceId and walletId, its status is parsed as in the list mapper, and both the
        // card and the raw details go to CardStatusResultHandler.
        val cardStatusCallback = object : RequestCallback<CardDetailsResponseBm, ErrorResponseBm> {

            override fun onError(error: ErrorResponseBm?) {
                logMessage("fetchCardStatus() $ onError: error : $error")
                postToMain {
                    view?.setRefreshing(false)
                    view?.hideAddCardButton()
                }
            }

            override fun onResult(cardDetails: CardDetailsResponseBm?) {
                logMessage("fetchCardStatus() $ onResult: cardDetails : $cardDetails")

                val cardStatus = try {
                    CardStatus.valueOf(cardDetails?.cardStatus?.uppercase(Locale.GERMAN).orEmpty())
                } catch (e: Exception) {
                    CardStatus.UNKNOWN
                }

                logMessage("fetchCardStatus() $ onResult: cardStatus : ${cardStatus.name}")
                logMessage("fetchCardStatus() $ onResult: walletProvisioningEligibilityFlag : ${cardDetails?.walletProvisioningEligibilityFlag}")

                val card = PaymentCard(
                    cardNumber = cardDetails?.cardNumber,
                    maskedCardNumber = cardDetails?.cardNumberDisplay,
                    cardHolder = cardDetails?.displayName?.uppercase(Locale.GERMAN),
                    localizedDescription = cardDetails?.localizedDescription,
                    cardStatus = cardStatus,
                    expirationDate = cardDetails?.expirationDate,
                    walletProvisioningEligibilityFlag = cardDetails?.walletProvisioningEligibilityFlag,
                    tokenReferenceId = "",
                    walletId = ""
                )

                postToMain(CardStatusResultHandler(this@CardsListPresenter, card, cardDetails))
            }
        }

        cardServices.getCardDetails(request, cardStatusCallback)
    }

    /**
     * Resets first, so no step of this refresh sees the previous refresh's id. An error leaves
     * null and a null result stores ""; updateTokenStatus and getGiroCards treat both as no
     * wallet.
     */
    private fun fetchActiveWalletId(onFetchCardsWithWalletId: (String) -> Unit) {
        activeWalletId = null
        googlePayServices.getActiveWalletId(object : RequestCallback<String?, ErrorResponseBm> {
            override fun onError(error: ErrorResponseBm?) {
                logMessage("getActiveWalletId: $error")
                activeWalletId = null
                onFetchCardsWithWalletId("")
                // Without a wallet service no card can be added, as checkIfWalletAvailable has it.
                postToMain { view?.hideAddCardButton() }
            }

            override fun onResult(result: String?) {
                activeWalletId = result ?: ""
                onFetchCardsWithWalletId(result ?: "")
            }
        })
    }

    /**
     * The card number must be at least four characters long, or substring throws. Example: name
     * "HOLDER" and a number ending 1234 give subtitle "HOLDER **** 1234"; an empty name gives
     * "**** 1234" after trim.
     */
    internal fun buildTokenizeRequestFor(
        pushDataResponse: VtsCardPushDataResponseBm,
        displayName: String
    ): TokenizeCardRequestBm {
        val cardNumber = pushDataResponse.cardNumber
        val lastFourDigits = cardNumber.substring(cardNumber.length - 4, cardNumber.length)

        val opc = pushDataResponse.opc
        val subtitle = "$displayName **** $lastFourDigits".trim()

        return TokenizeCardRequestBm(
            opc,
            subtitle,
            lastFourDigits,
            cardNumber,
            pushDataResponse.customerInformation
        )
    }

    /**
     * Returns null for a null or blank expiry date or a ParseException; fetchOpcAndIssuerData then
     * reports an error. Calendar.MONTH is zero-based, so a March date gives 2, then 3 and "03";
     * December gives "12". The year is passed as an int.
     */
    private fun createCardPushDataRequest(
        walletId: String,
        hardwareId: String,
        paymentCard: PaymentCard
    ): VtsCardPushDataRequestBm? {
        val cardExpirationDate = paymentCard.expirationDate
        if (cardExpirationDate.isNullOrBlank()) return null

        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
        val calendar = Calendar.getInstance()

        try {
            calendar.time = inputFormat.parse(cardExpirationDate)

            val monthPlusOne = calendar.get(Calendar.MONTH) + 1

            val month = if (monthPlusOne < 10) "0$monthPlusOne" else monthPlusOne.toString()
            val cardNumber = paymentCard.cardNumber.orEmpty()
            val year = calendar[Calendar.YEAR]

            val appIdentifier = configuration.appIdentifier
            val version = configuration.appVersion

            return VtsCardPushDataRequestBm(
                appIdentifier,
                cardNumber,
                month,
                year,
                walletId,
                hardwareId,
                version
            )
        } catch (exception: ParseException) {
            logMessage("createCardPushDataRequest()$: Failed to parse the expiration date: $exception")
            return null
        }
    }

    private fun isDeclined(card: PaymentCard?): Boolean {
        return card?.cardStatus == CardStatus.DECLINE
    }

    /**
     * Reads the wallet's current status for the token and asks for setDefaultToken only when
     * isDefault is exactly false. A null walletData or a null isDefault does nothing, and errors
     * are only logged.
     */
    private fun setDefaultToken(selectedTokenId: String?) {
        logMessage("setDefaultToken()...")

        if (selectedTokenId.isNullOrBlank()) {
            logMessage("Token referenceId not available...")
        } else {
            val callback: RequestCallback<WalletData?, ErrorResponseBm> =
                object : RequestCallback<WalletData?, ErrorResponseBm> {

                    override fun onError(error: ErrorResponseBm?) {
                        logMessage("setDefaultToken(): $error")
                    }

                    override fun onResult(walletData: WalletData?) {
                        if (walletData?.isDefault == false) {
                            postToMain { googlePayServices.setDefaultToken(selectedTokenId) }
                        }
                    }
                }

            postToIo { googlePayServices.getTokenStatus(selectedTokenId, callback) }
        }
    }

    /**
     * A card counts as incomplete if its status is null or UNKNOWN, or its number or expiry date
     * is blank. A card whose status string could not be parsed therefore takes the fetchCardStatus
     * path when clicked.
     */
    private fun isCardDataComplete(paymentCard: PaymentCard): Boolean {
        return paymentCard.cardStatus != null &&
            paymentCard.cardStatus != CardStatus.UNKNOWN &&
            !paymentCard.cardNumber.isNullOrBlank() &&
            !paymentCard.expirationDate.isNullOrBlank()
    }

    /**
     * Checks run in a fixed order: referral, then decline, then the eligibility flag. A REFERRAL
     * card is rejected even when its flag is true, and a null flag counts as not eligible and
     * hides the add button.
     */
    internal fun validateCardForWallet(paymentCard: PaymentCard): Boolean {

        if (isReferred(paymentCard)) {
            view?.hideEmptyView()
            return false
        }

        if (isDeclined(paymentCard)) {
            view?.reloadCards()
            return false
        }

        if (paymentCard.walletProvisioningEligibilityFlag == true) {
            return true
        }

        view?.hideAddCardButton()
        return false
    }

    private fun isReferred(card: PaymentCard?) =
        card?.cardStatus == CardStatus.REFERRAL

    /**
     * Shows the error code for the given error's type; a null error passes null into
     * toBasicErrorCode.
     */
    internal fun processGiroCardsError(error: ErrorResponseBm?) {
        postToMain {
            view?.setActivityIndicator(false)
            view?.showError(toBasicErrorCode(error?.errorType))
        }
    }

    internal fun logMessage(message: String) {
        val clazz = presenterClass
        CCLogger.debugWithClass(clazz, clazz.simpleName, message)
    }

    // endregion
}
