/*
 * Shows the header of a security snapshot: its title, price and performance, market venue, buy,
 * sell and savings plan buttons, CMS ad text, and an options menu for adding to the watchlist,
 * creating an alert and buying in the virtual portfolio. createWidgetContentView builds the
 * presenter and attaches this fragment as its view; the presenter then calls back into
 * showSecurityTitle, showSecurityHeader, mergeSecurityQuote, setAlertsEnabled and the dialog
 * methods. Two security objects are kept apart: primeSecurity comes from the arguments and drives
 * loading, alerts and the order check, while the inherited marketSecurity is replaced by each
 * header and merged with each quote. User actions leave through SnapshotHeaderActionClickListener,
 * dialogs or login launchers, and login results come back through the launchers or request code
 * 151. The bindings exist only between createWidgetContentView and onDestroyView.
 */
package de.melretix.snapshot.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import de.melretix.R
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CCCmsSnapshotHeaderEvent
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.CBFeatures
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.makeInvisible
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.databinding.FragmentSnapshotHeaderBinding
import de.melretix.databinding.LayoutSnapshotHeaderPriceAndPerformanceBinding
import de.melretix.dialog.ui.CCAlertDialogFragment
import de.melretix.generic.ui.CBWatchlistItemAddFragment
import de.melretix.generic.ui.OnLoginSelectedListener
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.mdalerts.factory.MDAlertsServicesFactory
import de.melretix.module.mdalerts.model.business.AlertResponse
import de.melretix.pushmessaging.factory.PushMessagingServicesFactory
import de.melretix.snapshot.contract.SnapshotHeaderContract
import de.melretix.snapshot.presenter.SnapshotHeaderPresenter
import de.melretix.snapshot.ui.model.CBSnapshotUtils
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.types.action.ICCTrackingActionDataForAds
import de.melretix.tracking.types.action.ICCTrackingActionDataForBuyingSellingSecurity
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed
import de.melretix.tracking.types.screen.ICCTrackingSnapshotPreviousScreenData
import de.melretix.tracking.types.widget.ICCTrackingCMSWidget
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.ui.dialog.CBMarketVenueSelectorDialog
import de.melretix.utils.UiUtility
import de.melretix.watchlist.CBWatchlistUtility
import de.melretix.widgets.CustomPopupWindow
import de.melretix.wlvp.ui.view.VirtualPortfolioExternalBuyFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.apache.commons.lang.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides being the presenter's view, it receives venue selections, alert dialog button clicks
 * (identified by 101 and 201) and the login choice from the login hint.
 */
class CBSnapshotHeaderFragment : CBSnapshotBaseFragment(), SnapshotHeaderContract.View,
    CBMarketVenueSelectorDialog.OnMarketVenueSelectedListener, CCAlertDialogFragment.IAlertDialogListener,
    OnLoginSelectedListener {

    private var isDataLoaded = false

    /**
     * Kept so that onPause can dismiss an open add-to-watchlist dialog.
     */
    private var watchlistAddDialog: CBWatchlistItemAddFragment? = null

    /**
     * Kept so that dismissMarketVenueSelector, which onPause and the presenter call, can close the
     * open selector.
     */
    private var marketVenueDialog: CBMarketVenueSelectorDialog? = null

    /**
     * Read from the "PRIMEDATA" argument; it is null when the key is missing or holds another
     * type, and then details, alerts and the snapshot count are never loaded.
     */
    private var primeSecurity: CBMarketSecurity? = null

    /**
     * Each outgoing action is called with ?. on this, so with no listener set, order, savings
     * plan, alert and dialog confirmations do nothing.
     */
    private var actionListener: SnapshotHeaderActionClickListener? = null

    /**
     * Flag indicates if screen was already tracked.
     */
    private var screenTracked = false

    /**
     * Set by the presenter through setAlertsEnabled and reset after login; onPrepareOptionsMenu
     * shows the alert indicator item only while this is true and MD_ALERTING is enabled.
     */
    private var alertsEnabled = false

    /**
     * Assigned in createWidgetContentView; any call that reaches the presenter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SnapshotHeaderContract.Presenter

    /**
     * Menu item view that the alert and info popups anchor to; it is looked up again before each
     * retry.
     */
    private var menuAnchorView: View? = null

    /**
     * Both dialogs are kept so onPositiveClicked and onNegativeClicked can dismiss the one whose
     * identifier was clicked.
     */
    private var maxAlertDialog: CCAlertDialogFragment? = null
    private var activateNotificationDialog: CCAlertDialogFragment? = null

    /**
     * Nullable backing fields, set in createWidgetContentView and cleared in onDestroyView.
     */
    private var _headerBinding: FragmentSnapshotHeaderBinding? = null
    private var _priceBinding: LayoutSnapshotHeaderPriceAndPerformanceBinding? = null

    /**
     * Throws NullPointerException when read while no view exists, so every caller must run within
     * the view's lifetime.
     */
    private val headerBinding: FragmentSnapshotHeaderBinding
        get() = _headerBinding!!
    private val priceBinding: LayoutSnapshotHeaderPriceAndPerformanceBinding
        get() = _priceBinding!!

    /**
     * One mutable object shared by buy, sell and ad tracking; each field keeps its last value, so
     * an ad touch after a buy click still carries that security ID, and ad touches report the
     * adName from the latest CMS event.
     */
    private val trackingActions = TrackingActions()

    /**
     * onCreate overwrites the "" default with the argument, which can be null; trackPreviousScreen
     * treats null differently from "".
     */
    private var previousPage: String? = ""

    /**
     * Runs the 500 ms popup retries; onDestroyView removes its pending callbacks so no retry runs
     * against a destroyed view.
     */
    private val handler = Handler()

    fun setActionListener(listener: SnapshotHeaderActionClickListener?) {
        actionListener = listener
    }

    /**
     * The event bus registration and the arguments are handled here, before any view exists;
     * loadPending is set so the inherited loading logic treats the content as still to be loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        primeSecurity = arguments?.getSerializable("PRIMEDATA") as? CBMarketSecurity
        previousPage = arguments?.getString("SnapshotPreviousPage")
        loadPending = true
    }

    /**
     * Order matters: the bindings must exist before setupListeners reads them, and the presenter
     * is attached only after the views are set up.
     */
    override fun createWidgetContentView(
        inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?
    ): View {
        bottomPadding = 0
        _headerBinding = FragmentSnapshotHeaderBinding.inflate(inflater, container, false)
        // The price layout is bound to the header root, so its views live inside the header layout
        // rather than in a separate inflation.
        _priceBinding = LayoutSnapshotHeaderPriceAndPerformanceBinding.bind(headerBinding.root)

        setupListeners()
        // Runs after setupListeners, so the title that showSecurityTitle set from the type label
        // is cleared again; the security name stays visible in textView3.
        activity?.setTitle("")

        // reset label visibility
        headerBinding.snapshotHeaderSecurityMarketvenue
            .makeInvisible()

        // A new presenter is made for every view; work runs on the io scheduler and results are
        // delivered on the main thread, and defaultScreenMode is also what showSecurityState uses
        // for the secondary value.
        presenter = SnapshotHeaderPresenter(
            CBMarketDataMediatorImpl.getInstance(),
            MDAlertsServicesFactory.mdAlertsService,
            PushMessagingServicesFactory.getSubscriptionManagement(),
            CCCmsContentFacadeImpl.getInstance(),
            CCEventBusWrapperImpl.getInstance(),
            defaultScreenMode,
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )

        // detachView in onDestroyView ends this link.
        presenter.attachView(this)
        return headerBinding.root
    }

    /**
     * The touch listener on the ad text does not call performClick, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // Fills the title from the arguments before any data is loaded, so the header shows the
        // name right away.
        primeSecurity?.let { showSecurityTitle(it) }

        CoreUiUtility.applyAppTypeface(
            headerBinding.snapshotHeaderBuyButton,
            headerBinding.snapshotHeaderSellButton,
            headerBinding.snapshotHeaderSavingsplanButton
        )

        // Without a context the venue arrow keeps its original tint.
        context?.let {
            CoreUiUtility.tintDrawables(
                headerBinding.snapshotHeaderSecurityMarketvenue
                    .compoundDrawables, ContextCompat.getColor(it, R.color.CEEEEEE)
            )
        }
        headerBinding.snapshotHeaderBuyButton.setOnClickListener { onBuyClick(it) }
        headerBinding.snapshotHeaderSellButton.setOnClickListener { onSellClick(it) }
        headerBinding.snapshotHeaderSavingsplanButton.setOnClickListener { onSavingsPlanClick(it) }
        headerBinding.snapshotHeaderSecurityMarketvenue
            .setOnClickListener { view ->
                onMarketVenueClick(view)
            }
        // The listener returns whatever onAdTouch returns, so the text view's own handling decides
        // whether the event is consumed.
        headerBinding.snapshotHeaderAdditionalInfoText.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
            onAdTouch(motionEvent)
        }
    }

    private fun onMarketVenueClick(view: View?) {
        view?.let { CCKeyBoardStatus.hideKeyboard(it) }
        showMarketVenueSelector()
    }

    /**
     * Forwards the event to the text view itself so its link movement method still handles taps,
     * and tracks only ACTION_DOWN, so one gesture produces one "AdTouched" call.
     */
    private fun onAdTouch(motionEvent: MotionEvent): Boolean {
        val result = headerBinding.snapshotHeaderAdditionalInfoText.onTouchEvent(motionEvent)
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            trackingActions.actionName = "AdTouched"
            //Track ad touched
            CCTrackingAdapter.omnitureTracking
                .trackAds(trackingActions)
        }
        return result
    }

    /**
     * The order check runs first; the tracking call fires either way, also when only the login
     * hint is shown, with securityId "" when the ISIN is null or empty.
     */
    private fun onBuyClick(view: View?) {
        handleOrderClick(OrderType.BUY)
        trackingActions.securityId = marketSecurity?.isin.takeIf { !it.isNullOrEmpty() } ?: ""
        trackingActions.actionName = "KaufenTouched"
        CCTrackingAdapter.omnitureTracking
            .trackBuyingSellingSecurity(trackingActions)
    }

    private fun onSellClick(view: View?) {
        handleOrderClick(OrderType.SELL)
        trackingActions.securityId = marketSecurity?.isin.takeIf { !it.isNullOrEmpty() } ?: ""
        trackingActions.actionName = "VerkaufenTouched"
        CCTrackingAdapter.omnitureTracking
            .trackBuyingSellingSecurity(trackingActions)
    }

    private fun onSavingsPlanClick(view: View?) {
        handleSavingsPlanClick()
    }

    /**
     * Both the security's own flag and the SAVINGS_PLAN feature toggle must allow it.
     */
    private fun isSavingsPlanAvailable(): Boolean {
        return marketSecurity.isSavingsplanAllowed && AppFeatureConfiguration.isEnabled(
            FeatureToggle.SAVINGS_PLAN
        )
    }

    private fun handleOrderClick(orderType: OrderType) {
        // Order buttons check primeSecurity for identifiers, while the savings plan and watchlist
        // actions check marketSecurity.
        if (CBWatchlistUtility.hasIdentifiers(primeSecurity)) {
            actionListener?.onOrderClicked(orderType)
        } else {
            showLoginRequiredDialog()
        }
    }

    /**
     * Unlike handleOrderClick, the identifier check here uses marketSecurity; without identifiers
     * the login hint is shown instead.
     */
    private fun handleSavingsPlanClick() {
        if (CBWatchlistUtility.hasIdentifiers(marketSecurity)) {
            actionListener?.onSavingsPlanClicked()
        } else {
            showLoginRequiredDialog()
        }
    }

    /**
     * Calls presenter to load alerts for given security data.
     * @param security - security data to be used
     */
    private fun loadAlerts(security: CBMarketSecurity) {
        // Alerts are loaded only while the MD_ALERTING feature is on, the same flag that gates the
        // indicator menu item.
        if (CBFeatures.getInstance().isEnabled("MD_ALERTING")) {
            presenter.loadAlerts(security)
        }
    }

    /**
     * Sets formatted text to the given [view]. If [text] is null empty string will be assigned as text.
     * @param view - [android.widget.TextView] to be used
     * @param text - text to be set as text
     */
    private fun setTextOrEmpty(view: TextView?, text: String?) {
        // The run branch is reached only for a null text, because also returns the non-null text
        // itself; a null view is ignored.
        text?.also { view?.text = it } ?: run { view?.text = "" }
    }

    /**
     * Shows the add-to-watchlist dialog, or the login hint if the security has no identifiers.
     */
    private fun showAddToWatchlistDialog() {
        if (CBWatchlistUtility.hasIdentifiers(marketSecurity)) {
            // The reference is stored so that onPause can dismiss the dialog.
            this.watchlistAddDialog = CBWatchlistItemAddFragment.newInstance(
                buildWatchlistArgs(
                    businessNameOfScreen = screenName,
                    security = marketSecurity
                )
            )
            this.watchlistAddDialog?.show(childFragmentManager, "dialog")
        } else {
            showLoginRequiredDialog()
        }
    }

    /**
     * "PRIMEDATA" is the same key onCreate reads, so the dialog receives the security under the
     * key this screen also uses.
     */
    private fun buildWatchlistArgs(businessNameOfScreen: String, security: CBMarketSecurity): Bundle {
        val bundle = Bundle()
        bundle.putString("businessNameOfScreen", businessNameOfScreen)
        bundle.putSerializable("PRIMEDATA", security)
        return bundle
    }

    /**
     * Null code, type or notation values are stored as null strings in the bundle.
     */
    private fun buildMarketVenueArgs(
        businessNameOfScreen: String,
        marketSelectedSecurityCode: String?,
        marketSelectedSecurityCodeType: String?,
        marketSelectedDefaultIdnotation: String?
    ): Bundle {
        val bundle = Bundle()
        bundle.putString("businessNameOfScreen", businessNameOfScreen)
        bundle.putString("marketSelectedSecurityCode", marketSelectedSecurityCode)
        bundle.putString("marketSelectedSecurityCodeType", marketSelectedSecurityCodeType)
        bundle.putString("marketSelectedDefaultIdnotation", marketSelectedDefaultIdnotation)
        return bundle
    }

    /**
     * The anchor is looked up again before the retry because the earlier reference can be null or
     * detached.
     */
    private fun retryShowAlertPopup(alertResponse: AlertResponse) {
        menuAnchorView = activity?.findViewById(R.id.menu_watchlist_indicator)
        showAlertPopup(alertResponse)
    }

    private fun retryShowInfoPopup() {
        menuAnchorView = activity?.findViewById(R.id.menu_watchlist_indicator)
        showInfoPopup()
    }

    override fun showEmptySnapshotView() {
        headerBinding.emptySnapshotView.setVisible(true)
    }

    /**
     * The hint goes to the child fragment manager; this fragment implements
     * OnLoginSelectedListener, whose onLoginSelected starts the watchlist login.
     */
    private fun showLoginRequiredDialog() {
        UiAlertUtility.showInfoDialog(
            getString(R.string.login_required),
            getString(R.string.go_to_login),
            childFragmentManager
        )
    }

    /**
     * On RESULT_OK, onVirtualPortfolioResult opens the virtual portfolio buy dialog.
     */
    override fun startVirtualPortfolioLogin() {
        virtualPortfolioLauncher.launch(navigationHelper?.getLoginIntent())
    }

    /**
     * Identifier 201 and this fragment as target route its buttons to onPositiveClicked and
     * onNegativeClicked; it is shown through fragmentManager, and when that is null, nothing is
     * shown.
     */
    override fun showActivateNotificationsDialog() {
        this.activateNotificationDialog = CCAlertDialogFragment.newInstance()
        this.activateNotificationDialog?.enableListeners()
            ?.withIdentifier(201)
            ?.withTitle(getString(R.string.activate_notifications_label_ios_header))
            ?.withMessage(getString(R.string.activate_notifications_label_ios_body))
            ?.withPositiveText(getString(R.string.settings))
            ?.withNegativeText(getString(R.string.cancel))?.setCancelable(true)
        this.activateNotificationDialog?.setTargetFragment(this, 0)

        val fm = fragmentManager
        fm?.let {
            activateNotificationDialog?.show(it, "activateNotificationDialogTag")
        }
    }

    override fun invalidateOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    override fun onMarketVenueSelected(security: CBMarketSecurity) {
        // The header is requested with the current marketSecurity notation, not one taken from the
        // passed security.
        presenter.loadHeader(security, marketSecurity.defaultIdnotation)
    }

    /**
     * The current code, code type and notation are read from marketSecurity when the selector
     * opens; the target fragment makes the selection come back to onMarketVenueSelected.
     */
    private fun showMarketVenueSelector() {
        marketVenueDialog = CBMarketVenueSelectorDialog.newInstance(
            buildMarketVenueArgs(
                businessNameOfScreen = screenName,
                marketSelectedSecurityCode = marketSecurity.securityCode,
                marketSelectedSecurityCodeType = marketSecurity.securityCodeType,
                marketSelectedDefaultIdnotation = marketSecurity.defaultIdnotation
            )
        )
        marketVenueDialog?.setTargetFragment(this, 0)
        marketVenueDialog?.show(childFragmentManager, "dialog")
    }

    /**
     * A successful result reopens the add-to-watchlist dialog through onWatchlistLoginResult.
     */
    override fun onLoginSelected() {
        watchlistLoginLauncher.launch(navigationHelper?.getLoginIntent())
    }

    /**
     * Nothing is loaded when primeSecurity is null; details are requested before alerts.
     */
    override fun onConnectionReady() {
        primeSecurity?.also {
            presenter.loadSecurityDetails(it)
            loadAlerts(it)
        }
    }

    private fun showAdditionalInfo() {
        headerBinding.additionalInfoSeparator.show()
        headerBinding.snapshotHeaderAdditionalInfoText
            .show()
    }

    override fun setActiveAlertIndicatorVisible(isVisible: Boolean) {
        priceBinding.activeAlertIndicator.setVisible(isVisible)
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu re-evaluate the alert indicator item with
     * the new value.
     */
    override fun setAlertsEnabled(isEnabled: Boolean) {
        this.alertsEnabled = isEnabled
        activity?.invalidateOptionsMenu()
    }

    /**
     * Shows a popup anchored to the menu item with provided [alertResponse] parsed into popup message.
     * Retries after a delay while the anchor or context is missing.
     * @param alertResponse [AlertResponse] containing data used to display popup
     */
    fun showAlertPopup(alertResponse: AlertResponse) {
        // Returns without scheduling another try, so a retry chain ends as soon as the fragment is
        // no longer added or visible.
        if (!isAdded || !isVisible) {
            return
        }
        // Two cases retry after 500 ms: the anchor is null or not attached to a window, or the
        // context is null; each retry looks the anchor up again and repeats until the popup shows
        // or the fragment is hidden.
        menuAnchorView?.takeIf { it.isAttachedToWindow }?.let { anchor ->
            context?.let { context ->
                val popup = CustomPopupWindow(context)
                val quoteFormatted =
                    FormatterUtils.formatWithDigits(alertResponse.targetQuote, 2, 4)
                popup.setMessage(
                    getString(
                        R.string.alerts_popup_message,
                        alertResponse.securityIdData.securityName,
                        quoteFormatted,
                        alertResponse.currencyCode
                    )
                )
                popup.showAnchored(anchor)
                // After the popup is shown, alerts for primeSecurity are requested again, subject
                // to the MD_ALERTING check in loadAlerts.
                primeSecurity?.also { loadAlerts(it) }
            } ?: run {
                handler.postDelayed({ retryShowAlertPopup(alertResponse) }, 500)
            }
        } ?: run {
            handler.postDelayed({ retryShowAlertPopup(alertResponse) }, 500)
        }
    }

    /**
     * Shows a popup with the max reminder warning anchored to the menu item.
     * Retries after a delay while the anchor or context is missing.
     */
    fun showInfoPopup() {
        // Same anchor and retry rules as showAlertPopup, with a fixed message and no alert reload.
        if (!isAdded || !isVisible) {
            return
        }
        menuAnchorView?.takeIf { it.isAttachedToWindow }?.let { anchor ->
            context?.let { context ->
                val popup = CustomPopupWindow(context)
                popup.setMessageRes((R.string.max_reminder_status_warning))
                popup.showAnchored(anchor)
            } ?: run {
                handler.postDelayed({ retryShowInfoPopup() }, 500)
            }
        } ?: run {
            handler.postDelayed({ retryShowInfoPopup() }, 500)
        }
    }

    /**
     * Dismisses the market venue selector.
     */
    override fun dismissMarketVenueSelector() {
        marketVenueDialog?.dismiss()
    }

    /**
     * Tracks at most once per fragment instance and not at all when the inherited isBackHandled is
     * set.
     */
    override fun trackPreviousScreen() {
        //skip event if already tracked
        if (screenTracked || isBackHandled) {
            return
        }
        screenTracked = true
        // The getters are evaluated when the tracker reads them, so they use identifier,
        // previousPage and the securities as they are then.
        val data = object : ICCTrackingSnapshotPreviousScreenData {
            override val section: String
                get() = "Snapshots"

            // An empty or null identifier gives "Snapshot:UNKNOWN"; otherwise the type label set
            // in showSecurityTitle is appended.
            override val screenName: String
                get() = "Snapshot:" + if (StringUtils.isEmpty(identifier)) "UNKNOWN" else identifier

            // "LEVERAGESEARCH" maps to "HebelproduktsucheErgebnisse", "" maps to "", and null or
            // any other value maps to "SearchDialog", because null?.isEmpty() == true is false.
            override val previousSection: String
                get() = if ("LEVERAGESEARCH" == previousPage) {
                    "HebelproduktsucheErgebnisse"
                } else {
                    if (previousPage?.isEmpty() == true) {
                        ""
                    } else {
                        "SearchDialog"
                    }
                }

            // Falls back from the marketSecurity ISIN to the primeSecurity ISIN, then to "".
            override val previousBusiness: String
                get() = marketSecurity.isin ?: (primeSecurity?.isin ?: "")
        }
        CCTrackingAdapter.omnitureTracking
            .trackSnapshotPreviousScreen(data)
    }

    /**
     * Replaces marketSecurity with the new header; with keepExchangeData and an earlier header,
     * the previous exchange code, exchange name and prefDate are copied onto the new object.
     * Prices are not redrawn here; that happens through mergeSecurityQuote.
     */
    override fun showSecurityHeader(security: CBMarketSecurity, keepExchangeData: Boolean) {
        // Snapshot of the current values taken before marketSecurity is replaced; null on the first
        // header load.
        val oldSecurity = if (marketSecurity != null) {
            CBMarketSecurity().apply {
                update(marketSecurity)
            }
        } else {
            null
        }
        marketSecurity = security
        if (keepExchangeData && oldSecurity != null) {
            marketSecurity.stockExchangeCode = oldSecurity.stockExchangeCode
            marketSecurity.stockExchangeName = oldSecurity.stockExchangeName
            marketSecurity.prefDate = oldSecurity.prefDate
        }

        // The detail line is built from the new marketSecurity but stored on primeSecurity;
        // without primeSecurity, textView4 is left unchanged.
        primeSecurity?.detailedWkn = CBSnapshotUtils.buildDetailLine(marketSecurity)
        primeSecurity?.also { headerBinding.textView4.text = it.detailedWkn }
    }

    /**
     * Quote fields are merged into the existing marketSecurity rather than replacing it. Both objects
     * are switched to notation-based identification, while primeSecurity only receives the
     * identifier fields.
     */
    override fun mergeSecurityQuote(security: CBMarketSecurity) {
        marketSecurity.price = security.price
        marketSecurity.performance = security.performance
        marketSecurity.perfPercent = security.perfPercent
        marketSecurity.askPrice = security.askPrice
        marketSecurity.bidPrice = security.bidPrice
        marketSecurity.isRealTime = security.isRealTime
        marketSecurity.prefDate = security.prefDate
        marketSecurity.stockExchangeCode = security.stockExchangeCode
        marketSecurity.stockExchangeName = security.stockExchangeName
        marketSecurity.unitPrice = security.unitPrice
        marketSecurity.currency = security.currency
        marketSecurity.consorsId = security.consorsId
        marketSecurity.defaultIdnotation = security.defaultIdnotation
        marketSecurity.securityCodeType = "ID_NOTATION"
        primeSecurity?.consorsId = security.consorsId
        primeSecurity?.defaultIdnotation = security.defaultIdnotation
        primeSecurity?.securityCodeType = "ID_NOTATION"
        // The merged marketSecurity, not the passed quote object, is what gets rendered.
        showSecurityState(marketSecurity)
    }

    /**
     * identifier also feeds the screen name in trackPreviousScreen; the activity title set here is
     * cleared again when called during view creation.
     */
    override fun showSecurityTitle(security: CBMarketSecurity) {
        identifier = CBSnapshotUtils.getTypeLabel(security)
        headerBinding.textView3.text = security.securityName ?: security.shortName
        activity?.setTitle(identifier)
    }

    /**
     * Delivered on the main thread; an event without a bundle is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CCCmsSnapshotHeaderEvent) {
        event.bundle?.apply {
            val adPlacement = this.getString("cms_content")

            // "cms_content" is shown as HTML with a link movement method, so links in the ad text
            // open through the activity.
            showAdditionalInfo()

            headerBinding.snapshotHeaderAdditionalInfoText.setHtml(adPlacement, false)
            headerBinding.snapshotHeaderAdditionalInfoText.movementMethod =
                CCCustomLinkMovementMethod.getInstanceForActivity(activity)

            // for tracking
            val adName = this.getString("cms_base_url") ?: ""
            trackingActions.adName = adName
            CCTrackingAdapter.omnitureTracking.trackCmsWidget(1, object : ICCTrackingCMSWidget {
                override val cmsContentId: String
                    get() = adName
            })
        }
    }

    override fun shouldShowOptionsMenu(): Boolean {
        return true
    }

    /**
     * Price example: a formatted price with a non-empty filtered currency shows as "<price>
     * <currency>" plus a separator chosen by isRealTime; a blank or unavailable price clears the
     * text.
     */
    override fun showSecurityState(security: CBMarketSecurity) {
        headerBinding.snapshotHeaderSecurityMarketvenue.show()

        val price = FormatterUtils.formatFourDecimals(security.price)
        val currency = CBMarketDataUtils.getFilteredCurrency(
            security.securityType, security.unitPrice, security.currency
        )
        if (!FormatterUtils.isBlankOrNotAvailable(price)) {
            priceBinding.autoResizeText.text = price
            if (currency.isNotEmpty()) {
                priceBinding.autoResizeText.append(" $currency")
            }
            priceBinding.autoResizeText.appendSeparator(security.isRealTime)
        } else {
            priceBinding.autoResizeText.text = ""
        }
        val performance = FormatterUtils.formatTwoDecimalsOrBlank(security.perfPercent)
        // When the formatted percentage is blank or unavailable, primaryText is not written.
        if (!FormatterUtils.isBlankOrNotAvailable(performance)) {
            CCColorUtil.setSignedValueColoredAlt(
                priceBinding.primaryText, performance, "%"
            )
        }

        // A date the formatter cannot produce shows as empty text.
        setTextOrEmpty(
            headerBinding.textView1,
            CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy HH:mm", security.prefDate)
        )

        // The absolute performance goes into secondaryText only in default screen mode, and
        // secondaryText may be absent in the layout; bonds never get the currency suffix.
        if (defaultScreenMode) {
            val secondaryePriceValue = FormatterUtils.formatTwoDecimalsOrBlank(security.performance)
            if (!FormatterUtils.isBlankOrNotAvailable(secondaryePriceValue)) {
                priceBinding.secondaryText?.text = secondaryePriceValue

                if ((currency.isNotEmpty()) && (security.securityType != SecurityType.BONDS)) {
                    priceBinding.secondaryText?.append(" $currency")
                }
            }
        }

        // The venue label and its separator are shown only when an exchange name is available.
        if (!FormatterUtils.isBlankOrNotAvailable(security.stockExchangeName)) {
            headerBinding.snapshotHeaderSecurityMarketvenue.text = security.stockExchangeName
            CoreUiUtility.showViews(
                headerBinding.snapshotHeaderSecurityMarketvenue,
                headerBinding.snapshotHeaderVenueSeperator
            )
        } else {
            UiUtility.hideViews(headerBinding.snapshotHeaderSecurityMarketvenue)
            headerBinding.snapshotHeaderVenueSeperator.setVisible(false)
        }

        // The type check reads marketSecurity, not the security parameter; derivatives and indices
        // lose the trade buttons, the venue click and the venue arrow drawable.
        if (CBSnapshotUtils.isDerivativeOrIndexType(marketSecurity.securityType)) {
            setTradeButtonsVisible(false)
            headerBinding.snapshotHeaderSecurityMarketvenue.isClickable = false
            headerBinding.snapshotHeaderSecurityMarketvenue.setCompoundDrawables(null, null, null, null)
            headerBinding.snapshotHeaderVenueSeperator.setVisible(false)
        } else {
            setTradeButtonsVisible(true)
        }
        // Re-evaluated on every state update from the security flag and the feature toggle.
        setSavingsPlanButtonVisible(isSavingsPlanAvailable())
    }

    /**
     * Sets visibility of BUY and SELL buttons.
     */
    private fun setTradeButtonsVisible(visible: Boolean) {
        if (visible) {
            headerBinding.snapshotHeaderSellButton.show()
            headerBinding.snapshotHeaderBuyButton.show()
        } else {
            headerBinding.snapshotHeaderSellButton.hide()
            headerBinding.snapshotHeaderBuyButton.hide()
        }
    }

    /**
     * 151 is the request code onActivityResult handles.
     */
    override fun startLogin() {
        navigationHelper?.startLoginForResult(151, this)
    }

    override fun showCreateAlert(
        securityIdentificationData: SecurityIdentificationData,
        defaultExchangeCode: String
    ) {
        actionListener?.onCreateAlertRequested(securityIdentificationData, defaultExchangeCode)
    }

    /**
     * Exchange changes need no action here.
     */
    override fun onExchangeChanged() {}

    /**
     * Missing code or code type becomes ""; the dialog goes to the parent fragment manager.
     */
    override fun showVirtualPortfolioBuy() {
        val identificationData = SecurityIdentificationData(
            marketSecurity.securityCodeType ?: "",
            marketSecurity.securityCode ?: "",
            marketSecurity.securityType
        )
        VirtualPortfolioExternalBuyFragment
            .newInstance(identificationData)
            .show(parentFragmentManager, "virtualPortfolioExternalBuy")
    }

    override fun setActivityIndicator(visible: Boolean) {
        if (visible) showProgress() else hideProgressBar()
    }

    /**
     * The menu is cleared before inflating, so items from an earlier inflation are not duplicated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_snapshot, menu)
        // Looked up in the activity after inflation; it can still be null (or the item view of the
        // menu shown before, which the toolbar then drops) at this point, which is why the popups
        // look it up again and retry until it is shown.
        menuAnchorView = activity?.findViewById(R.id.menu_watchlist_indicator)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_watchlist_add -> {
                showAddToWatchlistDialog()
                CCTrackingAdapter.omnitureTracking.trackTouchedOrPressed(object : ICCTrackingActionDataForTouchedOrPressed {
                    override val screenName: String
                        get() = this@CBSnapshotHeaderFragment.screenName

                    override val actionName: String
                        get() = "TopBarAddToWatchlistTouched"
                })
                true
            }

            // The indicator item asks the presenter to start alert creation, which may lead to
            // showCreateAlert, the max alerts dialog or the login.
            R.id.menu_watchlist_indicator -> {
                presenter.requestAlertCreation()
                true
            }

            // menu_share starts the virtual portfolio buy flow through the presenter.
            R.id.menu_share -> {
                presenter.openVirtualPortfolioBuy()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setSavingsPlanButtonVisible(isVisible: Boolean) {
        headerBinding.snapshotHeaderSavingsplanButton.setVisible(isVisible)
    }

    /**
     * Counted each time a view is created, so a recreated view counts the snapshot again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        primeSecurity?.also { safe ->
            presenter.countSnapshotOpened(safe)
        }
    }

    /**
     * Open dialogs are closed, a pending load is handed to loadIfPending, and the presenter's
     * header subscription ends, in that order.
     */
    override fun onPause() {
        super.onPause()
        dismissMarketVenueSelector()
        //close watchlist dialog
        dismissWatchlistDialog()

        loadIfPending()

        presenter.unsubscribeHeader()
    }

    /**
     * The indicator item needs both alertsEnabled and MD_ALERTING; the share item follows the
     * VIRTUAL_PORTFOLIO toggle.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_watchlist_indicator)
            .setVisible(alertsEnabled && CBFeatures.getInstance()
                .isEnabled("MD_ALERTING"))
        menu.findItem(R.id.menu_share)
            .setVisible(AppFeatureConfiguration.isEnabled(FeatureToggle.VIRTUAL_PORTFOLIO))
    }

    private fun dismissWatchlistDialog() {
        watchlistAddDialog?.dismiss()
    }

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed, which registerForActivityResult requires.
     */
    private val virtualPortfolioLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onVirtualPortfolioResult(result)
    }

    private fun onVirtualPortfolioResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Handle login result
            showVirtualPortfolioBuy()
        }
    }

    // Watchlist Login Result Launcher
    private val watchlistLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onWatchlistLoginResult(result)
    }

    /**
     * The reopened dialog checks identifiers again and shows the login hint if they are still
     * missing.
     */
    private fun onWatchlistLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Handle login result
            showAddToWatchlistDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 151 matches the request code passed in startLogin. On success, the alert indicator and
        // menu item are reset before alerts are reloaded.
        if (requestCode == 151
            && resultCode == Activity.RESULT_OK
        ) {
            // Cleared before alerts reload on a successful login.
            loadPending = false
            setActiveAlertIndicatorVisible(false)
            alertsEnabled = false
            activity?.invalidateOptionsMenu()
            primeSecurity?.also { s ->
                //get alerts data
                loadAlerts(s)
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle?): CBSnapshotHeaderFragment {
            return CBSnapshotHeaderFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * After this, reading headerBinding or priceBinding throws, and pending popup retries are
     * dropped.
     */
    override fun onDestroyView() {
        isDataLoaded = false
        presenter.detachView()
        _headerBinding = null
        _priceBinding = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * 101 comes from showMaxAlertsDialog and 201 from showActivateNotificationsDialog; the
     * listener is told first, then the dialog is dismissed, and other codes are ignored.
     */
    override fun onPositiveClicked(requestCode: Int) {
        when (requestCode) {
            101 -> {
                actionListener?.onMaxAlertsConfirmed()
                maxAlertDialog?.dismiss()
            }
            201 -> {
                actionListener?.onActivateNotification()
                activateNotificationDialog?.dismiss()
            }
            else -> {}
        }
    }

    /**
     * Cancelling only dismisses the matching dialog; the listener is not told.
     */
    override fun onNegativeClicked(requestCode: Int) {
        when (requestCode) {
            101 -> maxAlertDialog?.dismiss()
            201 -> activateNotificationDialog?.dismiss()
            else -> {}
        }
    }

    /**
     * Shows warning dialog for max allowed alerts reached.
     */
    override fun showMaxAlertsDialog(statusCode: Int) {
        // statusCode is inserted into the message text; the dialog is shown through
        // fragmentManager, and when that is null, nothing is shown.
        maxAlertDialog = CCAlertDialogFragment.newInstance()
        maxAlertDialog?.enableListeners()
            ?.withIdentifier(101)
            ?.withTitle(getString(R.string.max_reminder_status_title))
            ?.withMessage(getString(R.string.max_reminder_status_message, statusCode))
            ?.withPositiveText(getString(R.string.ok_show_alerts))
            ?.withNegativeText(getString(R.string.cancel))?.setCancelable(true)
        maxAlertDialog?.setTargetFragment(this, 0)
        fragmentManager?.also { fm -> maxAlertDialog?.show(fm, "maxAlertDialogTag") }
    }

    /**
     * Implemented by the host of this fragment and set through setActionListener; each method is
     * one way an action leaves the header.
     */
    interface SnapshotHeaderActionClickListener {
        /**
         * Triggered when user confirms the activate notifications dialog.
         */
        fun onActivateNotification()

        /**
         * Triggered when user clicks on BUY or SELL trade buttons.
         * @param orderType - requested [OrderType]
         */
        fun onOrderClicked(orderType: OrderType)

        /**
         * Triggered when user clicks on savings plan button.
         */
        fun onSavingsPlanClicked()

        /**
         * Triggered when user confirms the max allowed alerts dialog.
         */
        fun onMaxAlertsConfirmed()

        /**
         * Triggered when an alert is to be created for given data.
         * @param securityIdData - identification data of the security
         * @param targetExchangeCode - default exchange code for the alert
         */
        fun onCreateAlertRequested(securityIdData: SecurityIdentificationData?, targetExchangeCode: String?)
    }

    /**
     * An inner class, so screenName reads the fragment's current screen name at each tracking
     * call, while the mutable fields keep their last assigned values.
     */
    private inner class TrackingActions : ICCTrackingActionDataForBuyingSellingSecurity,
        ICCTrackingActionDataForAds {
        override var actionName: String = "UNKNOWN"
        override var securityId: String = ""
        override var adName: String = "UNKNOWN"

        override val screenName: String
            get() = this@CBSnapshotHeaderFragment.screenName
    }
}
