/*
 * Shows a modal window that lists a card's transaction controls, lets the user switch them and
 * reports each result in a banner. The card id, card type and a show-country-settings flag travel
 * in the arguments bundle built by newInstance. onViewCreated builds the ViewsStore, creates the
 * presenter once and attaches this fragment as its view. The presenter then drives the screen
 * through the contract callbacks, which fill the list adapter, switch the progress indicator and
 * show banners. Toggle events from the adapter go back to the presenter, and the list's geo entry
 * or the startup flag opens GeoControlFragment as a child dialog.
 */
package de.melretix.cct.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.cct.R
import de.melretix.cct.contract.CardManagementContract
import de.melretix.cct.presenter.CardManagementPresenter
import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardTransactionControlVm
import de.melretix.cct.view.adapter.CardManagementListAdapter
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCRelativeLayout
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.module.cards.factory.CardsServiceFactory
import de.melretix.module.cards.model.business.CardTransactionControlType
import de.melretix.widgets.Banner
import kotlinx.coroutines.Dispatchers
import java.util.Locale

/**
 * Used to receive interactions from user
 */
class CardManagementFragment : CCModalWindowFragment(),
    CardManagementContract.View,
    CardManagementListAdapter.OnToggleChangeListener,
    CBSimpleDialogFragment.CBDialogListener,
    GeoControlFragment.NavigationListener {

    /**
     * Holds the inflated views and is assigned in onViewCreated, so any method that reads it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewsStore

    /**
     * Null until onViewCreated, and stays null when createPresenter finds no card service; every
     * call goes through ?. so the screen then sends no requests. It survives view recreation and
     * is only torn down in onDestroy.
     */
    private var presenter: CardManagementContract.Presenter? = null

    /**
     * Opens a two-button dialog whose answers come back through onPositive and onNegative;
     * showRetryView later finds it again by its class-name tag.
     */
    private fun showConfirmDialog() {
        val cbDialogFragment = CBSimpleDialogFragment()
            .setTitle(getString(R.string.cardControlTool_current_myAccount))
            .setMessage(getString(R.string.cardControlTool_current_notification))
            .setPositiveText(getString(R.string.cardControlTool_current_confirmSettings))
            .setNegativeText(getString(R.string.abort))
            .enableListeners()
        // Request code 0 is also the only tag value that onPositive and onNegative react to.
        cbDialogFragment.setTargetFragment(this, 0)

        // Back press and outside taps cannot close it, so the user must pick one of the two
        // buttons.
        cbDialogFragment.isCancelable = false
        cbDialogFragment.setButtonOrientation(CBSimpleDialogFragment.Orientation.VERTICAL)
        cbDialogFragment.show(childFragmentManager, CBSimpleDialogFragment::class.java.name)
    }

    /**
     * Asks for the controls of the card id from the arguments; with no id the presenter receives
     * an empty string.
     */
    private fun fetchCardControls() {
        presenter?.loadCardControls(getCardId())
    }

    /**
     * Maps a control type to the banner text for a switched-on control, using the geo wording when
     * isGeoControl is set; any type not listed falls back to R.string.empty.
     */
    private fun getActiveMessageRes(controlType: CardTransactionControlType, isGeoControl: Boolean): Int {
        return when (controlType) {
            CardTransactionControlType.ATM_WITHDRAWAL -> {
                if (isGeoControl) R.string.cardControlTool_control_atmWithdrawal_geo_active
                else R.string.cardControlTool_control_atmWithdrawal_active
            }

            CardTransactionControlType.PHYSICAL_CARD_PAYMENTS -> {
                if (isGeoControl) R.string.cardControlTool_control_physicalCard_geo_active
                else R.string.cardControlTool_control_physicalCard_active
            }

            CardTransactionControlType.ONLINE_CARD_PAYMENTS -> {
                if (isGeoControl) R.string.cardControlTool_control_onlinePayment_geo_active
                else R.string.cardControlTool_control_onlinePayment_active
            }

            CardTransactionControlType.NFC_PAYMENTS -> {
                if (isGeoControl) R.string.cardControlTool_control_contactlessPayment_geo_active
                else R.string.cardControlTool_control_contactlessPayment_active
            }

            else -> R.string.empty
        }
    }

    /**
     * Returns null when the RecyclerView has no adapter; an adapter of another type would make the
     * cast throw ClassCastException.
     */
    private fun getListAdapter(): CardManagementListAdapter? {
        val recyclerView = viewStore.getRecyclerView()
        return recyclerView.adapter as CardManagementListAdapter?
    }

    /**
     * Picks the active or inactive message table. Example: NFC_PAYMENTS with isGeoControl true and
     * active false yields cardControlTool_control_contactlessPayment_geo_inactive.
     */
    private fun getControlMessageRes(
        controlType: CardTransactionControlType,
        isGeoControl: Boolean,
        active: Boolean
    ): Int {
        return when (active) {
            true -> getActiveMessageRes(controlType, isGeoControl)
            false -> getInactiveMessageRes(controlType, isGeoControl)
        }
    }

    private fun getCardId(): String {
        // Missing arguments and a missing id both give an empty string.
        return arguments?.getString("BUNDLE_ARG_CARD_ID") ?: ""
    }

    /**
     * Turns the stored enum name back into CardTypes. Example: "visa_debit" becomes "VISA_DEBIT"
     * and so VISA_DEBIT; a null, empty or unknown name makes valueOf throw, and the catch returns
     * UNKNOWN.
     */
    private fun getCardType(): CardTypes {
        return try {
            val stringType: String = arguments?.getString("BUNDLE_ARG_CARD_TYPE") ?: ""
            // A fixed locale keeps upper-casing independent of the device language, so the result
            // matches the enum names.
            val uppercaseString = stringType.uppercase(Locale.GERMAN)
            CardTypes.valueOf(uppercaseString)
        } catch (exception: Exception) {
            CardTypes.UNKNOWN
        }
    }

    /**
     * Mirror of getActiveMessageRes for a switched-off control, with the same geo split and the
     * same R.string.empty fallback.
     */
    private fun getInactiveMessageRes(controlType: CardTransactionControlType, isGeoControl: Boolean): Int {
        return when (controlType) {
            CardTransactionControlType.ATM_WITHDRAWAL -> {
                if (isGeoControl) R.string.cardControlTool_control_atmWithdrawal_geo_inactive
                else R.string.cardControlTool_control_atmWithdrawal_inactive
            }

            CardTransactionControlType.PHYSICAL_CARD_PAYMENTS -> {
                if (isGeoControl) R.string.cardControlTool_control_physicalCard_geo_inactive
                else R.string.cardControlTool_control_physicalCard_inactive
            }

            CardTransactionControlType.ONLINE_CARD_PAYMENTS -> {
                if (isGeoControl) R.string.cardControlTool_control_onlinePayment_geo_inactive
                else R.string.cardControlTool_control_onlinePayment_inactive
            }

            CardTransactionControlType.NFC_PAYMENTS -> {
                if (isGeoControl) R.string.cardControlTool_control_contactlessPayment_geo_inactive
                else R.string.cardControlTool_control_contactlessPayment_inactive
            }

            else -> R.string.empty
        }
    }

    /**
     * Closes the modal by dismissing the given fragment; the clicked view is not read.
     */
    private fun onCloseClick(fragment: CardManagementFragment, view: View) {
        fragment.dismiss()
    }

    /**
     * Opens the country settings at most once when the fragment was created with the flag set.
     */
    private fun handleCountrySettingsArgument() {
        arguments?.let { bundle ->

            val showCountrySettings = bundle.getBoolean("BUNDLE_ARG_SHOW_COUNTRY_SETTINGS", false)

            // The card type comes from the arguments, so an unset type opens the geo screen with
            // UNKNOWN.
            if (showCountrySettings) showGeoControl(getCardType())

            // Consumed once so the country settings do not reopen
            bundle.remove("BUNDLE_ARG_SHOW_COUNTRY_SETTINGS")
        }
    }

    /**
     * Uses the child fragment manager, so the geo dialog is tied to this modal's lifecycle.
     */
    private fun showGeoControl(cardType: CardTypes) {
        GeoControlFragment.newInstance(getCardId(), cardType)
            .show(childFragmentManager, GeoControlFragment::class.java.name)
    }

    /**
     * Replaces the whole list: the geo click listener is set again, old items are cleared, new
     * ones added and the adapter redraws everything. Nothing happens when the adapter is missing.
     */
    private fun setAdapterItems(items: List<CardTransactionControlVm>) {
        getListAdapter()?.apply {
            setOnGeoControlClickListener {
                this@CardManagementFragment.showGeoControl(this@CardManagementFragment.getCardType())
            }
            clearItems()
            addItems(items)
            notifyDataSetChanged()
        }
    }

    private fun showBanner(bannerTextResId: Int, bannerIconResId: Int) {
        // Skipped when the fragment has no view, for example after onDestroyView.
        view?.let {
            val message = getString(bannerTextResId)
            Banner.create(it, message, 5000L)
                .setIcon(bannerIconResId)
                .bindCloseButton()
                .focusable()
                .show()
        }
    }

    /**
     * Only the close button gets a click listener here; list toggles reach this fragment through
     * the adapter listener.
     */
    private fun setupListeners() {
        viewStore.getCloseButton().setOnClickListener { view ->
            onCloseClick(this, view)
        }
    }

    /**
     * Dismisses the modal only when the root layout accepts input, so a back press during loading
     * leaves it open; the return value still comes from the base class.
     */
    override fun isBackBlocked(): Boolean {
        if (viewStore.isInteractionEnabled()) {
            dismiss()
        }

        return super.isBackBlocked()
    }

    /**
     * Confirming the dialog with tag 0 goes through isBackBlocked, so it closes the modal unless a
     * request is running.
     */
    override fun onPositive(tag: Int) {
        if (tag == 0) {
            isBackBlocked()
        }
    }

    /**
     * Closes the confirm dialog if one is found under its tag; with no dialog found, nothing
     * happens.
     */
    override fun showRetryView() {
        val fragmentByTag = childFragmentManager.findFragmentByTag(
            CBSimpleDialogFragment::class.java.name
        )

        if (fragmentByTag == null || fragmentByTag is DialogFragment) {
            (fragmentByTag as? DialogFragment)?.dismiss()
        }
    }

    /**
     * Hides the list, fades in the content view with an empty end callback and asks for
     * confirmation through showConfirmDialog.
     */
    override fun hideRetryView() {
        viewStore.getListContainer().hide()
        viewStore.getContentView().fadeIn {}
        showConfirmDialog()
    }

    /**
     * Result of a direct, non-geo change: active wording with the active icon.
     */
    override fun showTransactionControlEnabled(controlType: CardTransactionControlType) {
        val isGeoControl = false
        showBanner(
            bannerTextResId = getControlMessageRes(controlType, isGeoControl, true),
            bannerIconResId = R.drawable.ic_active_control
        )
    }

    /**
     * Same non-geo lookup as above, but with inactive wording and the inactive icon.
     */
    override fun showTransactionControlDisabled(controlType: CardTransactionControlType) {
        val isGeoControl = false
        showBanner(
            bannerTextResId = getControlMessageRes(controlType, isGeoControl, false),
            bannerIconResId = R.drawable.ic_inactive_control
        )
    }

    /**
     * Locks the root layout while loading, which also stops isBackBlocked from dismissing, and
     * unlocks it when loading ends.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            viewStore.disableInteraction()
            viewStore.getIndicatorView().show()
        } else {
            viewStore.enableInteraction()
            viewStore.getIndicatorView().hide()
        }
    }

    /**
     * The list container starts hidden in ViewsStore and is only made visible here.
     */
    override fun showTransactionControls(transactionControls: List<CardTransactionControlVm>) {
        setAdapterItems(transactionControls)
        viewStore.getListContainer().fadeIn {}
    }

    override fun showTransactionControlStatus(
        controlType: CardTransactionControlType,
        cardServiceStatus: CardServiceStatus
    ) {
        // Updates one control's status in the adapter without rebuilding the list.
        getListAdapter()?.updateServiceStatus(controlType, cardServiceStatus)
    }

    /**
     * A toggle switched on calls setCardTransactionControl and one switched off calls
     * enableTransactionControl, both with the card id from the arguments.
     */
    override fun onToggleChanged(controlType: CardTransactionControlType, isEnabled: Boolean) {
        if (isEnabled) presenter?.setCardTransactionControl(getCardId(), controlType)
        else presenter?.enableTransactionControl(getCardId(), controlType)
    }

    /**
     * Reloads the controls so the toggles show the stored state again, then tells the user the
     * flow was cancelled or aborted.
     */
    override fun onFlowCancelled() {
        fetchCardControls()
        showBanner(
            bannerTextResId = R.string.cardControlTool_control_canceledOrAborted,
            bannerIconResId = R.drawable.ic_active_control
        )
    }

    /**
     * Uses the geo inactive wording; for example ATM_WITHDRAWAL shows
     * cardControlTool_control_atmWithdrawal_geo_inactive.
     */
    override fun showTransactionControlPending(controlType: CardTransactionControlType) {
        val isGeoControl = true
        showBanner(
            bannerTextResId = getControlMessageRes(controlType, isGeoControl, false),
            bannerIconResId = R.drawable.ic_inactive_control
        )
    }

    /**
     * Only shows a banner; unlike onFlowCancelled it does not reload the controls.
     */
    override fun onFlowCompleted() {
        showBanner(
            bannerTextResId = R.string.cardControlTool_control_completed,
            bannerIconResId = R.drawable.ic_inactive_control
        )
    }

    /**
     * Cancelling the dialog with tag 0 keeps the modal open and reloads the controls.
     */
    override fun onNegative(tag: Int) {
        if (tag == 0) {
            fetchCardControls()
        }
    }

    /**
     * Uses the geo active wording with the active icon, for example
     * cardControlTool_control_onlinePayment_geo_active for ONLINE_CARD_PAYMENTS.
     */
    override fun showTransactionControlUpdated(controlType: CardTransactionControlType) {
        val isGeoControl = true
        showBanner(
            bannerTextResId = getControlMessageRes(controlType, isGeoControl, true),
            bannerIconResId = R.drawable.ic_active_control
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog and its view are created, to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.ModalWindow)
    }

    /**
     * attachToRoot is false because the fragment framework adds the view itself; the layout root
     * must be a CCRelativeLayout for the cast in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.card_manager_view,
        container,
        false
    )

    /**
     * Runs once per fragment instance, while detachView in onDestroyView runs each time the view
     * is dropped.
     */
    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Paired with the registration in onResume, so this fragment receives bus events only while
     * resumed.
     */
    override fun onPause() {
        CCEventBusWrapperImpl.getInstance().unregisterSubscriber(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered after super.onResume so the subscription starts once the fragment is resumed.
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rebuilt for each new view; this fragment is passed in as the adapter's toggle listener.
        viewStore = ViewsStore(view as CCRelativeLayout, this)
        setupListeners()

        // Created only once per instance, so a recreated view reattaches to the same presenter and
        // its state.
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)

        // Runs after the presenter is attached, so the geo dialog opens on a fully set-up screen.
        handleCountrySettingsArgument()
    }

    /**
     * Showing hides both list and content; hiding the indicator reveals nothing, so
     * showTransactionControls or hideRetryView must make content visible again.
     */
    override fun setActivityIndicator(show: Boolean) {
        if (show) {
            CoreUiUtility.hideViews(viewStore.getListContainer(), viewStore.getContentView())
            viewStore.getIndicatorView().show()
        } else {
            viewStore.getIndicatorView().hide()
        }
    }

    /**
     * Adds the card-control load to the base class's initial requests.
     */
    override fun executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests()
        fetchCardControls()
    }

    /**
     * VISA_GOLD and VISA_GOLD_WM share the gold label, VISA_DEBIT gets the debit label and every
     * other type, UNKNOWN included, gets the direct label; the name is then formatted into the
     * description text.
     */
    override fun showCardType(cardTypes: CardTypes) {
        val cardTypeName = when (cardTypes) {
            CardTypes.VISA_GOLD,
            CardTypes.VISA_GOLD_WM -> getString(R.string.cardControlTool_cardType_visa_gold)

            CardTypes.VISA_DEBIT -> getString(R.string.cardControlTool_cardType_visa_debit)

            else -> getString(R.string.cardControlTool_cardType_visa_direct)
        }
        val description = getString(R.string.cardControlTool_controlDescriptionWithCardType, cardTypeName)
        viewStore.getDescriptionText().text = description
    }

    /**
     * Looks up the modal's views once from the root and sets their start state: title text set,
     * indicator, content and list hidden, and the RecyclerView wired to a new
     * CardManagementListAdapter.
     */
    private class ViewsStore(
        view: CCRelativeLayout,
        private val toggleListener: CardManagementListAdapter.OnToggleChangeListener
    ) {

        private val rootLayout: CCRelativeLayout = view
        private val closeButton: View = view.findViewById(R.id.close_button)
        private val descriptionText: TextView = view.findViewById(R.id.managementDescriptionText)
        private val indicatorView: View = view.findViewById(R.id.progress)
        private val contentView: View = view.findViewById(R.id.card_management_content)
        private val listContainer: View = view.findViewById(R.id.transactionSettingsContainer)
        private val recyclerView: RecyclerView = view.findViewById(R.id.transactionSettingsRecyclerView)

        init {
            view.findViewById<TextView>(R.id.header_title).text =
                view.context.getString(R.string.cardControlTool_title)
            indicatorView.hide()
            contentView.hide()
            listContainer.hide()
            setupRecyclerView()
        }

        /**
         * Gives the list a vertical, non-reversed layout and an adapter that reports toggles to
         * toggleListener.
         */
        private fun setupRecyclerView() {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                isNestedScrollingEnabled = false
                val listAdapter = CardManagementListAdapter(context, toggleListener)
                adapter = listAdapter
            }
        }

        fun getCloseButton() = closeButton

        fun getIndicatorView() = indicatorView

        fun getRecyclerView() = recyclerView

        fun getListContainer() = listContainer

        fun getDescriptionText() = descriptionText

        fun getContentView() = contentView

        /**
         * The root layout's input flag is what isBackBlocked reads through isInteractionEnabled.
         */
        fun enableInteraction() {
            rootLayout.setUserInteractionEnable(true)
        }

        fun disableInteraction() {
            rootLayout.setUserInteractionEnable(false)
        }

        fun isInteractionEnabled(): Boolean {
            return rootLayout.isUserInteractionEnabled
        }
    }

    companion object {
        /**
         * Returns null when the factory has no card services; otherwise builds the presenter with
         * the IO dispatcher for background work and Main for results.
         */
        private fun createPresenter(): CardManagementContract.Presenter? {
            val cctService = CardsServiceFactory.getCctServices()
            return if (cctService != null) {
                CardManagementPresenter(
                    cardServices = cctService,
                    configuration = AppConfiguration,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main
                )

            } else {
                null
            }
        }

        /**
         * Builds the arguments read back by getCardId, getCardType and
         * handleCountrySettingsArgument. A null showCountrySettings is stored as false.
         */
        fun newInstance(
            cardId: String,
            showCountrySettings: Boolean?, // If Null, it will be stored as False
            cardType: CardTypes?
        ): CardManagementFragment {
            val args = Bundle()
            args.putString("BUNDLE_ARG_CARD_ID", cardId)
            args.putBoolean("BUNDLE_ARG_SHOW_COUNTRY_SETTINGS", showCountrySettings ?: false)
            // Stored by enum name, so a null type is stored as null and later read back as
            // UNKNOWN.
            args.putString("BUNDLE_ARG_CARD_TYPE", cardType?.name)
            val instance = CardManagementFragment()
            instance.arguments = args
            return instance
        }
    }
}
