/*
 * Shows the user's payment cards as a horizontally snapping list with pull to refresh and routes
 * the actions of each card to two presenters or to modal child screens. createContentView builds
 * the views, creates the list presenter and the card settings presenter once per fragment
 * instance, attaches both and starts loading; the presenters answer through the CardsListView and
 * CardSettingsContract.View callbacks. showCards fills the adapter, asks for the settings of the
 * cards that CardUtils.isDebitOrGoldCard accepts and then opens the card a deep link asked for.
 * The views live in ViewStore, which exists only between createContentView and onDestroyView, so
 * callbacks that go through it do nothing outside that time.
 */
package de.melretix.gpay.view.cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.melretix.R
import de.melretix.bankingui.common.ExternalNavigationContract
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.bankingui.girocard.view.GirocardSubscriptionModalWindow
import de.melretix.cct.contract.CardLimitManagementContract
import de.melretix.cct.contract.CardSettingsContract
import de.melretix.cct.contract.OrderNewCardContract
import de.melretix.cct.presenter.CardSettingsPresenter
import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardSettingsVm
import de.melretix.cct.view.CardLimitManagementFragment
import de.melretix.cct.view.CardManagementFragment
import de.melretix.cct.view.CardOrderDetailsFragment
import de.melretix.cct.view.OrderNewCardFragment
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.permissions.TelephonePermissionHelper
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.depot.ui.open.OpenProductBannerHandler
import de.melretix.factory.ServiceFactory
import de.melretix.gpay.contract.CBGPayTeaserContract
import de.melretix.gpay.contract.cards.CardDetailsContract
import de.melretix.gpay.contract.cards.CardsListContract
import de.melretix.gpay.presenter.cards.CardsListPresenter
import de.melretix.gpay.presenter.model.ActivityResult
import de.melretix.gpay.presenter.model.CardOrderSummaryVm
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.presenter.model.ProvisionStatus
import de.melretix.gpay.view.CBGPayTeaserFragment
import de.melretix.gpay.view.CctTargetScreen
import de.melretix.gpay.view.cards.adapter.CardsListAdapter
import de.melretix.gpay.view.cards.adapter.CardsListNavigationListener
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.gpay.view.cards.helper.CenterSnapHelper
import de.melretix.gpay.view.verification.GPayCardVerificationFragment
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.module.cards.factory.CardsServiceFactory
import de.melretix.module.cards.service.GooglePayFacade
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.Executors

/**
 * The card list of the finance screen: Visa cards and girocards as a horizontal carousel, with the
 * Google Pay actions (add to wallet, activate, go to wallet) and the card control tool entries
 * (block switch, limit, transaction controls, new card) of the selected card.
 */
class CardsListFragment : CCBaseFragment(),
    CardsListContract.CardsListView,
    CardSettingsContract.View,
    CardsListNavigationListener,
    CardDetailsContract.NavigationListener,
    CardLimitManagementContract.NavigationListener,
    OrderNewCardContract.OrderReplacementCardProcessListener,
    CBGPayTeaserContract.NavigationListener,
    ExternalNavigationContract,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keys of the arguments bundle; the card and target entries are removed by openTargetCard once
     * used.
     */
    companion object {
        private const val TAG = "CardsListFragment"
        private const val BUNDLE_ARG_CARD_IDENTIFIER = "BUNDLE_ARG_CARD_IDENTIFIER"
        private const val BUNDLE_ARG_TARGET_SCREEN = "BUNDLE_ARG_TARGET_SCREEN"
        private const val BUNDLE_ARG_ACCOUNTS_INFO = "BUNDLE_ARG_ACCOUNTS_INFO"

        /**
         * @param cardIdentifier the card to select once the list is loaded (card id), or null
         * @param targetScreen the screen to open for that card (deep link), or null
         */
        @JvmStatic
        fun newInstance(
            cardIdentifier: String?,
            targetScreen: CctTargetScreen?,
            accountsInfo: ArrayList<PfmAccountInfoBm>?
        ): CardsListFragment {
            // Null values are allowed: a missing card id skips the deep link and missing accounts
            // become an empty list in createPresenter.
            val args = Bundle()
            args.putString(BUNDLE_ARG_CARD_IDENTIFIER, cardIdentifier)
            args.putParcelable(BUNDLE_ARG_TARGET_SCREEN, targetScreen)
            args.putParcelableArrayList(BUNDLE_ARG_ACCOUNTS_INFO, accountsInfo)
            return CardsListFragment().apply { arguments = args }
        }
    }

    /**
     * Set by the host; while null, wallet and link requests are dropped.
     */
    private var navigationListener: CardsListContract.NavigationListener? = null
    /**
     * Stays null when getCamServices returns null; every call goes through ?., so the list then
     * never loads.
     */
    private var presenter: CardsListContract.CardsListPresenter? = null
    /**
     * Null when getCctServices returns null; block switches and settings loads then do nothing.
     */
    private var settingsPresenter: CardSettingsContract.Presenter? = null
    /**
     * Non-null only while the view exists; cleared in onDestroyView.
     */
    private var viewStore: ViewStore? = null
    /**
     * Created by ViewStore with each new view and not cleared in onDestroyView; a later view
     * replaces it.
     */
    private var adapter: CardsListAdapter? = null
    /**
     * Created in createContentView; onLinkClick or a permission result before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionHandler: TelephonePermissionHelper
    /** False once the wallet can't take cards: cards shown later don't offer to be added either. */
    private var addCardPossible = true

    fun setNavigationListener(listener: CardsListContract.NavigationListener?) {
        navigationListener = listener
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.gpay_cards_fragment_cards_list, container, false)
        permissionHandler = TelephonePermissionHelper(this)
        // ViewStore creates the adapter, so it must come before loadCards: showCards returns early
        // while adapter is null.
        viewStore = ViewStore(root)
        // Presenters live as long as the fragment; only attach and detach follow the view.
        if (presenter == null) {
            // createPresenter may return null, and a later view creation then tries again.
            presenter = createPresenter()
        }
        if (settingsPresenter == null) {
            // Also retried on the next view creation while the services are missing.
            settingsPresenter = CardsServiceFactory.getCctServices()?.let {
                CardSettingsPresenter(it, AppConfiguration, Dispatchers.IO, Dispatchers.Main)
            }
        }
        // Both presenters are attached before loadCards, so results that come back find a view to
        // report to.
        presenter?.attachView(this)
        settingsPresenter?.attachView(this)
        presenter?.loadCards()
        // the wallet service is set up before the first load asks it for the wallet
        presenter?.onResume()
        presenter?.onRefresh()
        return root
    }

    override fun onResume() {
        super.onResume()
        // Passed on each time the fragment resumes, in addition to the call during view creation.
        presenter?.onResume()
    }

    override fun onDestroyView() {
        // Presenters are detached while the views still exist; after this, callbacks that use
        // viewStore do nothing.
        presenter?.detachView()
        settingsPresenter?.detachView()
        viewStore = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenters are only released here, not when the view goes, so they outlive view
        // re-creation within one fragment instance.
        presenter?.onDestroy()
        settingsPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The spread copies Array<out String> into a new Array<String> for the helper.
        permissionHandler.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    /**
     * Results of the Google Pay screens (forwarded by the parent fragment).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than OK or CANCELED maps to UNKNOWN; the raw code is still passed
        // along in ActivityResult.
        val result = when (resultCode) {
            Activity.RESULT_OK -> ActivityResult.Result.OK
            Activity.RESULT_CANCELED -> ActivityResult.Result.CANCELED
            else -> ActivityResult.Result.UNKNOWN
        }
        // Request codes not listed here are ignored; a token selection that was cancelled triggers
        // no refresh.
        when (requestCode) {
            GooglePayFacade.REQUEST_CODE_CREATE_WALLET ->
                presenter?.onAddCardResult(ActivityResult(result, resultCode))
            GooglePayFacade.REQUEST_CODE_PUSH_TOKENIZE ->
                presenter?.onSelectCardResult(ActivityResult(result, resultCode))
            // The default card changed in the wallet: the token states are read again.
            GooglePayFacade.REQUEST_CODE_SELECT_TOKEN ->
                if (result == ActivityResult.Result.OK) presenter?.onRefresh()
        }
    }

    private fun createPresenter(): CardsListContract.CardsListPresenter? {
        // Without cam services no presenter is built and the fragment shows no cards.
        val camServices = CardsServiceFactory.getCamServices() ?: return null
        // A missing accounts argument gives an empty list.
        val accounts: List<PfmAccountInfoBm> =
            arguments?.getParcelableArrayList<PfmAccountInfoBm>(BUNDLE_ARG_ACCOUNTS_INFO).orEmpty()
        // A new single-thread executor per presenter, with a ViewExecutor on the main looper.
        return CardsListPresenter(
            CardsServiceFactory.getCardServices(),
            camServices,
            ServiceFactory.createGooglePayFacade(requireActivity()),
            AppConfiguration,
            accounts,
            OpenProductBannerHandler(AppConfiguration),
            Executors.newSingleThreadExecutor(),
            ViewExecutor(Looper.getMainLooper()),
            Dispatchers.IO,
            Dispatchers.Main
        )
    }

    private fun showModal(fragment: androidx.fragment.app.DialogFragment) {
        // Shown in the child fragment manager, so the dialogs belong to this fragment and report
        // back through the listeners set on them.
        fragment.show(childFragmentManager, fragment.javaClass.name)
    }

    /**
     * Selects the card of the deep link and opens its target screen, once per fragment: the
     * arguments are removed afterwards.
     */
    private fun openTargetCard() {
        val args = arguments ?: return
        val cardId = args.getString(BUNDLE_ARG_CARD_IDENTIFIER) ?: return
        val target = args.getParcelable<CctTargetScreen>(BUNDLE_ARG_TARGET_SCREEN)
        // The entries are removed before the card is searched, so a deep link is tried with the
        // first list shown only; if its card is missing, later loads don't retry it.
        args.remove(BUNDLE_ARG_CARD_IDENTIFIER)
        args.remove(BUNDLE_ARG_TARGET_SCREEN)

        val adapter = adapter ?: return
        // Case-insensitive match on cardId, first hit wins; e.g. 'ab12' finds a card with id
        // 'AB12' at position 3.
        val position = (0 until adapter.itemCount).firstOrNull {
            adapter.getCardAt(it)?.cardId.equals(cardId, ignoreCase = true)
        } ?: return
        // Selects and scrolls to the card before its screen opens on top.
        onMenuItemSelected(position)
        val card = adapter.getCardAt(position) ?: return
        // A null or other target only selects the card; CARD_LIMIT goes through onCardReplace to
        // the limit screen, and the two settings targets differ only in the true flag passed for
        // country settings.
        when (target) {
            CctTargetScreen.CARD_SETTINGS -> showModal(CardManagementFragment.newInstance(card.cardId, false, card.type))
            CctTargetScreen.CARD_COUNTRY_SETTINGS -> showModal(CardManagementFragment.newInstance(card.cardId, true, card.type))
            CctTargetScreen.CARD_LIMIT -> onCardReplace(card)
            else -> Unit
        }
    }

    // ##### CardsListContract.CardsListView #####

    override fun setActivityIndicator(visible: Boolean) {
        setRefreshing(visible)
    }

    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        // errorCode is not used: every error shows the same general text in the empty view.
        viewStore?.apply {
            cardsList.hide()
            emptyView.setText(R.string.ux_error_general)
            emptyView.show()
        }
    }

    override fun showEligibleAccountInfo() {
        viewStore?.infoView?.show()
    }

    override fun hideEligibleAccountInfo() {
        viewStore?.infoView?.hide()
    }

    /**
     * Adding a card to Google Pay is not possible on this device: the cards no longer offer it.
     */
    override fun hideAddCardButton() {
        // The flag is set before the adapter check, so it takes effect even when no adapter exists
        // yet and showCards applies it later.
        setRefreshing(false)
        addCardPossible = false
        val adapter = adapter ?: return
        // Changes the card objects returned by getCardAt in place; notifyDataSetChanged then
        // rebinds every row.
        withoutAddButton((0 until adapter.itemCount).mapNotNull { adapter.getCardAt(it) })
        adapter.notifyDataSetChanged()
    }

    private fun withoutAddButton(cards: List<PaymentCard>) {
        // Only NOT_PROVISIONED cards change; cards already in the wallet keep their state.
        cards.filter { it.provisionStatus == ProvisionStatus.NOT_PROVISIONED }
            .forEach { it.provisionStatus = ProvisionStatus.NOT_POSSIBLE }
    }

    override fun setAddEnabled(isEnabled: Boolean) {
        viewStore?.cardsList?.isEnabled = isEnabled
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        viewStore?.swipeRefresh?.isRefreshing = isRefreshing
    }

    override fun showCards(cards: List<PaymentCard?>) {
        val viewStore = viewStore ?: return
        val adapter = adapter ?: return
        // Null entries are dropped before anything else, so the adapter only holds real cards.
        val cardList = cards.filterNotNull()
        // New cards lose the add option too once hideAddCardButton has run.
        if (!addCardPossible) withoutAddButton(cardList)
        adapter.clearCards()
        adapter.addCards(cardList)
        // Every load resets selection and scroll to the first card.
        adapter.selectCardAt(0)
        viewStore.emptyView.hide()
        viewStore.cardsList.show()
        viewStore.cardsList.scrollToPosition(0)

        // The card control tool settings of every Visa card (block state, limits, order options).
        cardList.filter { CardUtils.isDebitOrGoldCard(it.type) && it.cardId.isNotBlank() }
            .forEach { settingsPresenter?.changeCardBlockState(it.cardId, true) }
        // The settings requests above skip blank ids and pass true, while the limit callbacks
        // below pass false; openTargetCard runs after the adapter holds the new cards, because the
        // deep-link lookup reads them from the adapter.
        openTargetCard()
    }

    override fun showEmptyView(hasEligibleAccount: Boolean) {
        viewStore?.apply {
            cardsList.hide()
            emptyView.setText(R.string.list_is_empty)
            emptyView.show()
        }
        // The info view follows hasEligibleAccount, shown for true and hidden for false.
        if (hasEligibleAccount) showEligibleAccountInfo() else hideEligibleAccountInfo()
    }

    override fun hideEmptyView() {
        viewStore?.emptyView?.hide()
    }

    /**
     * A declined card cannot be added: its state is loaded again.
     */
    override fun reloadCards() {
        presenter?.onRefresh()
    }

    override fun showCardError(message: String) {
        // Blank messages are dropped silently.
        if (message.isNotBlank()) {
            UiAlertUtility.showToastMessage(message, true)
        }
    }

    /**
     * Google Pay refused to add the card (its device check failed).
     */
    override fun showTokenizeError() {
        showGeneralError()
    }

    // ##### CardSettingsContract.View #####

    override fun showCardSettings(cardSettings: CardSettingsVm) {
        adapter?.updateCardSettings(cardSettings)
    }

    override fun showCardSettingsError(cardId: String, errorCode: CBBasePresenter.BasicErrorCodes) {
        // The card stays shown without its card control tool entries.
        CCLogger.debug(TAG, "No card settings for card $cardId: $errorCode")
    }

    /** The card was blocked. */
    override fun showCardId(cardId: String) {
        // cardId is not used; every successful block shows the same summary text.
        UiAlertUtility.showToastMessage(getString(R.string.block_card_status_summary), false)
    }

    /** The card was unblocked; the switch shows the new state. */
    override fun showCardTypeName(cardTypeName: String) = Unit

    override fun showGooglePayActivatedMsg(cardId: String) = Unit

    override fun showGooglePayDeactivatedMsg(cardId: String) = Unit

    /**
     * All four failure callbacks ignore the card and error code and show the same general dialog.
     */
    override fun showGooglePayActivationFailureMsg(cardId: String, errorCode: CBBasePresenter.BasicErrorCodes?) =
        showGeneralError()

    override fun showGooglePayDeactivationFailureMsg(cardId: String, errorCode: CBBasePresenter.BasicErrorCodes?) =
        showGeneralError()

    override fun showCardBlockFailureMsg(cardId: String, errorCode: CBBasePresenter.BasicErrorCodes?) =
        showGeneralError()

    override fun showCardUnblockFailureMsg(cardId: String, errorCode: CBBasePresenter.BasicErrorCodes?) =
        showGeneralError()

    private fun showGeneralError() {
        UiAlertUtility.showErrorDialog(getString(R.string.ux_error_general), childFragmentManager)
    }

    // ##### CardsListNavigationListener (taps on the cards) #####

    /** "Go to wallet" of a card in Google Pay. */
    override fun onCardDetailsClick(card: PaymentCard) {
        navigationListener?.onOpenWallet()
    }

    override fun onCardSettingsClick(card: PaymentCard, cardSettings: CardSettingsVm?) {
        // A card without type is passed as UNKNOWN; cardSettings may be null when they were not
        // loaded.
        val fragment = CardDetailsDialogFragment.newInstance(
            card.cardNumber,
            card.type ?: CardTypes.UNKNOWN,
            card.walletId,
            cardSettings
        )
        fragment.setNavigationListener(this)
        // Passes the current flag so the dialog offers adding only when the list does.
        fragment.addCardPossible = addCardPossible
        showModal(fragment)
    }

    /** "Order a new card" of a card; a blocked card is replaced. */
    override fun onCardStatusChanged(card: PaymentCard, cardStatus: CardServiceStatus) {
        // Status ON orders a replacement of type BLOCKED_CARD; any other status orders NEW_CARD.
        val orderType = if (cardStatus == CardServiceStatus.ON) {
            OrderNewCardContract.OrderNewCardType.BLOCKED_CARD
        } else {
            OrderNewCardContract.OrderNewCardType.NEW_CARD
        }
        showModal(OrderNewCardFragment.newInstance(card.cardId, card.type, orderType))
    }

    /** Order of the girocard offered by the teaser. */
    override fun onGiroCardClick(giroCard: GiroCard) {
        showGirocardWindow(GirocardSubscriptionModalWindow.createNewWindow(giroCard))
    }

    /** A girocard order or cancellation, with its TAN step; the list is read again once it is done. */
    private fun showGirocardWindow(window: GirocardSubscriptionModalWindow) {
        // SCA helpers and this fragment as navigation contract are set before the window is shown;
        // openExternalSettings then refreshes the list.
        window.setScaHelper(ScaHelper)
        window.setScaMessageHandler(ScaMessageHandler)
        window.setNavigationContract(this)
        showModal(window)
    }

    override fun openExternalSettings() {
        // Any external settings request from a girocard window reloads the cards.
        presenter?.onRefresh()
    }

    override fun openExternalLink() = Unit

    /** Activation (identity verification) of a card in Google Pay. */
    override fun onCardActivate(card: PaymentCard) {
        onActivateClicked(card)
    }

    /** The block switch of a card. */
    override fun onCardLockChanged(inStolenDialog: Boolean, card: PaymentCard) {
        // true blocks and false unblocks the card with its id.
        if (inStolenDialog) {
            settingsPresenter?.blockCard(card.cardId)
        } else {
            settingsPresenter?.unblockCard(card.cardId)
        }
    }

    /** A service phone number. */
    override fun onLinkClick(uri: String) {
        permissionHandler.callPhoneNumber(uri)
    }

    /** Cancellation of a girocard. */
    override fun onGiroCardOrder(giroCard: GiroCard) {
        showGirocardWindow(GirocardSubscriptionModalWindow.createCancelWindow(giroCard))
    }

    override fun onOrderSummaryClick(orderSummaryVm: CardOrderSummaryVm) {
        showModal(CardOrderDetailsFragment.newInstance(orderSummaryVm))
    }

    /** "Add to Google Pay" of a card. */
    override fun onCardRemove(card: PaymentCard) {
        presenter?.onCardClicked(card)
    }

    /** Selects the card at the position and centres it. */
    override fun onMenuItemSelected(menuItemId: Int) {
        // Selection changes at once; the scroll is left to the snap helper.
        adapter?.selectCardAt(menuItemId)
        viewStore?.snapHelper?.smoothScrollToPosition(menuItemId)
    }

    override fun onRefresh() {
        presenter?.onRefresh()
    }

    /** Transaction controls (countries, channels) of a card. */
    override fun onCardOrder(card: PaymentCard) {
        showModal(CardManagementFragment.newInstance(card.cardId, false, card.type))
    }

    override fun onGiroCardSelected(giroCard: GiroCard) {
        showModal(GiroCardDetailsFragment.newInstance(giroCard))
    }

    /** Monthly limit of a card. */
    override fun onCardReplace(card: PaymentCard) {
        // Settings cached in the settings presenter; without them, or without a settings
        // presenter, Google Pay counts as disabled. A missing card number becomes an empty string.
        val settings = settingsPresenter?.getCardSettings(card.cardId)
        val fragment = CardLimitManagementFragment.newInstance(
            card.cardId,
            card.cardNumber.orEmpty(),
            card.type ?: CardTypes.UNKNOWN,
            settings?.isGooglePayEnabled ?: false
        )
        fragment.setNavigationListener(this)
        showModal(fragment)
    }

    // ##### CardDetailsContract.NavigationListener (card details dialog) #####

    /** "Go to wallet". */
    override fun onGoToWalletClicked() {
        navigationListener?.onOpenWallet()
    }

    /** "Activate for Google Pay". */
    override fun onActivateClicked(card: PaymentCard?) {
        // A null card opens nothing.
        card ?: return
        showModal(GPayCardVerificationFragment.newInstance(card.tokenReferenceId, card.walletId))
    }

    override fun onGpayInfoClicked() {
        // The teaser gets its own presenter and reports back through this fragment.
        val teaser = CBGPayTeaserFragment.newInstance(CBGPayTeaserFragment.createPresenter())
        teaser.setNavigationListener(this)
        showModal(teaser)
    }

    /** "Add to Google Pay". */
    override fun onAddToWalletClicked(card: PaymentCard?) {
        card?.let { presenter?.onCardClicked(it) }
    }

    // ##### CardLimitManagementContract.NavigationListener: the card's settings changed #####

    override fun navigateToCardLimit(cardId: String) {
        // After the limit screen changes a setting, the card's settings are loaded again with the
        // false flag; navigateToGeoControl does the same.
        settingsPresenter?.changeCardBlockState(cardId, false)
    }

    override fun navigateToGeoControl(cardId: String) {
        settingsPresenter?.changeCardBlockState(cardId, false)
    }

    // ##### OrderNewCardContract.OrderReplacementCardProcessListener #####

    override fun onReplacementProcessFinished(isProcessFinished: Boolean) {
        // Only a finished process reloads the list.
        if (isProcessFinished) presenter?.onRefresh()
    }

    // ##### CBGPayTeaserContract.NavigationListener #####

    override fun onTeaserAccepted() = Unit

    override fun onTeaserCancelled() = Unit

    override fun onTeaserLink(url: String?) {
        // The url may be null; it is passed on as is.
        navigationListener?.onOpenLink(url)
    }

    /**
     * Holds the views of one inflated layout and wires them up in init; a new instance, with a new
     * adapter, is made for every view creation.
     */
    private inner class ViewStore(root: View) {
        val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.SwipeRefreshLayout)
        val cardsList: RecyclerView = root.findViewById(R.id.recycler_view)
        val emptyView: TextView = root.findViewById(R.id.empty_view)
        val infoView: View = root.findViewById(R.id.info_view)
        /**
         * Built with the list so snapping can center cards; applyToRecyclerView in init attaches
         * it.
         */
        val snapHelper = CenterSnapHelper(root.context, cardsList)

        init {
            swipeRefresh.setOnRefreshListener(this@CardsListFragment)
            snapHelper.applyToRecyclerView()
            snapHelper.setOnItemSnappedListener(object : CenterSnapHelper.OnItemSnappedListener {
                override fun onItemSnapped(position: Int) {
                    // Snapping to a card selects it, so swiping changes the selection like
                    // onMenuItemSelected.
                    adapter?.selectCardAt(position)
                }
            })
            val cardsAdapter = CardsListAdapter(root.context, this@CardsListFragment)
            cardsList.adapter = cardsAdapter
            adapter = cardsAdapter
            // Both start hidden; showError, showEmptyView or the eligible-account callbacks show
            // them.
            emptyView.hide()
            infoView.hide()
        }
    }
}
