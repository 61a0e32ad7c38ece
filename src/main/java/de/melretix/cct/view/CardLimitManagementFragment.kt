/*
 * Shows a full-screen modal window where the user views and edits the spending limit of one card.
 * The card id, number, type and Google Pay flag come from the arguments bundle that newInstance
 * builds, and they are read again on each access. User actions go to the presenter: submitting an
 * amount, clearing it, deleting the limit, or answering a confirm dialog. The presenter then calls
 * the View methods here to show limit texts, banners and error dialogs, or to open other windows.
 * onViewCreated must build ViewsStore before the presenter is attached, and the presenter is
 * detached in onDestroyView and released in onDestroy.
 */
package de.melretix.cct.view

import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.melretix.accounts.ui.CreditLimitChangeFragment
import de.melretix.bankingui.common.ExternalNavigationContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.bankingui.moneytransfer.view.MoneyTransferModalWindow
import de.melretix.cct.contract.CardLimitManagementContract
import de.melretix.cct.presenter.CardLimitManagementPresenter
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.coreui.widgets.CCLoadingViewButton
import de.melretix.coreui.widgets.CCRelativeLayout
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.cards.factory.CardsServiceFactory
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.utils.UiUtility
import de.melretix.utils.removeDecimalPart
import de.melretix.widgets.Banner
import de.melretix.widgets.CBCurrencyFormattedEditText
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers

/**
 * Besides the presenter View contract, it listens for results from the credit limit change window
 * and the money transfer window, and for the buttons of its own confirm dialogs.
 */
class CardLimitManagementFragment : CCModalWindowFragment(),
    CardLimitManagementContract.View,
    CreditLimitChangeFragment.NavigationListener,
    CBSimpleDialogFragment.CBDialogListener,
    ExternalNavigationContract {

    /**
     * Assigned in onViewCreated; any View callback that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewsStore
    /**
     * Stays null when createPresenter finds no card services; every call goes through ?., so user
     * actions then do nothing.
     */
    private var presenter: CardLimitManagementContract.Presenter? = null
    /**
     * Set by the host through setNavigationListener; while it is null, the navigate calls are
     * skipped.
     */
    private var navigationListener: CardLimitManagementContract.NavigationListener? = null

    /**
     * initializeViews overwrites this with the bundle value, which is null when the argument is
     * absent; null takes the non-VISA_DEBIT branches.
     */
    private var cardType: CardTypes? = CardTypes.UNKNOWN

    /**
     * Missing arguments or key give an empty string, not null.
     */
    private val cardId: String
        get() = arguments?.getString(BUNDLE_ARG_CARD_ID).orEmpty()

    private val cardNumber: String
        get() = arguments?.getString(BUNDLE_ARG_CARD_NUMBER).orEmpty()

    /**
     * The ?: covers a null arguments bundle; a missing key already yields false from getBoolean.
     */
    private val isGooglePayEnabled: Boolean
        get() = arguments?.getBoolean(BUNDLE_ARG_CARD_GOOGLE_PAY_STATUS) ?: false

    /**
     * The id is passed as the dialog request code in showConfirmDialog and matched again in
     * onNegative, so ids must stay distinct.
     */
    private enum class DialogType(val id: Int) {
        EXCEEDS_CREDIT_LIMIT(0),
        ZERO_LIMIT(1),
        DELETE_CARD_LIMIT(2)
    }

    /**
     * Uses the same formatted limit for the value text and the hint, and shows errorBanner;
     * showCardLimitText hides it instead.
     */
    override fun showCreditLimitText(creditLimit: String) {
        viewStore.creditLimitText.text = getString(R.string.cct_creditLimitFragment_limitValue, creditLimit)
        viewStore.errorBanner.show()
        viewStore.limitHintText.text = getString(R.string.cct_creditLimitFragment_limitHint, creditLimit)
        viewStore.errorView.fadeIn {}
    }

    /**
     * Debit and regular limits share one success banner and one close path.
     */
    override fun showDebitLimitSaved() {
        notifyAndShowBanner(R.string.cct_creditLimitFragment_bannerTitleLimitActivateSuccess)
    }

    /**
     * Only shows emptyStateView; content, info and error views keep their current visibility.
     */
    override fun hideContent() {
        viewStore.emptyStateView.show()
    }

    /**
     * Besides answering the back request, this closes the window when no save is running. Several
     * result methods call it only to close the window. While the submit button is loading, the
     * window stays open.
     */
    override fun isBackBlocked(): Boolean {
        return if (viewStore.submitButton.isLoading) {
            super.isBackBlocked()
        } else {
            dismiss()
            super.isBackBlocked()
        }
    }

    override fun showGeneralErrorDialog() {
        UiAlertUtility.showErrorDialog(getString(R.string.cct_creditLimitFragment_errorDialogMessageSomethingWrong), childFragmentManager)
    }

    /**
     * Navigates first, then shows the banner on the activity content view, so the banner is still
     * visible after this window closes.
     */
    override fun showLimitDeleted() {
        navigationListener?.navigateToGeoControl(cardId)
        showBanner(R.string.cct_creditLimitFragment_bannerTitleDefaultLimitSetSuccess, R.drawable.bannerglyph_ok)
        isBackBlocked()
    }

    /**
     * The error codes are not used; load and limit errors show the same general banner and close
     * the window.
     */
    override fun showLimitError(codes: CBBasePresenter.BasicErrorCodes?) {
        showErrorBanner(R.string.cct_creditLimitFragment_bannerTitleGeneralError)
    }

    override fun showLoadError(codes: CBBasePresenter.BasicErrorCodes?) {
        showErrorBanner(R.string.cct_creditLimitFragment_bannerTitleGeneralError)
    }

    /**
     * Wires the SCA helpers and passes this as the navigation contract, so both
     * external-navigation callbacks below dismiss this window.
     */
    override fun showTransferSummary(moneyTransferSummaryVm: MoneyTransferSummaryVm) {
        val fragment = MoneyTransferModalWindow.newInstance(moneyTransferSummaryVm)
        fragment.setScaHelper(ScaHelper)
        fragment.setScaMessageHandler(ScaMessageHandler)
        fragment.setNavigationContract(this)
        navigationHelper?.showFragment(fragment)
    }

    /**
     * The result from CreditLimitChangeFragment leads to the card limit screen for the returned
     * id, then this window closes.
     */
    override fun onLimitChanged(cardId: String) {
        navigationListener?.navigateToCardLimit(cardId)
        isBackBlocked()
    }

    override fun openExternalLink() {
        dismiss()
    }

    override fun openExternalSettings() {
        dismiss()
    }

    /**
     * The currency is fixed to EUR; the hint is the given limit, a space, and
     * CBCurrency.EUR.value().
     */
    override fun showAmountHint(personalLimit: String) {
        val currency = CBCurrency.EUR
        val hint = "$personalLimit ${currency.value()}"
        viewStore.amountInput.hint = hint
    }

    override fun showLimitDeleteError() {
        showBanner(R.string.cct_creditLimitFragment_bannerTitlePersonalLimitNotSet, R.drawable.bannerglyph_alert)
        isBackBlocked()
    }

    /**
     * Marks the field as invalid and asks for confirmation; the negative button of that dialog
     * leads to resetCardLimit in onNegative.
     */
    override fun showExceedsLimit(creditLimit: BigDecimal) {
        viewStore.amountInput.setErrorEnabled(true)
        showExceedsLimitDialog()
    }

    /**
     * Answering with the negative button calls setCardLimitEnabled through onNegative.
     */
    override fun showZeroLimitConfirmation() {
        showConfirmDialog(R.string.cct_creditLimitFragment_dialogMessageConfirmBlockCard, R.string.cct_creditLimitFragment_buttonTextOK, DialogType.ZERO_LIMIT)
    }

    /**
     * Same pattern as the next method: flag the amount field, then show a modal error dialog in
     * the child fragment manager.
     */
    override fun showLimitNotPossibleError(creditLimit: BigDecimal) {
        viewStore.amountInput.setErrorEnabled(true)
        val errMsg = getString(R.string.cct_creditLimitFragment_errorMessageLimitNotPossible)
        UiAlertUtility.showErrorDialog(errMsg, childFragmentManager)
    }

    override fun showAddMonthlyLimitFirstError(debitLimit: BigDecimal) {
        viewStore.amountInput.setErrorEnabled(true)
        val errMsg = getString(R.string.cct_creditLimitFragment_errorMessageFirstAddMonthlyLimit)
        UiAlertUtility.showErrorDialog(errMsg, childFragmentManager)
    }

    override fun showLimitSaved() {
        notifyAndShowBanner(R.string.cct_creditLimitFragment_bannerTitleLimitActivateSuccess)
    }

    /**
     * Unlike showCreditLimitText, this hides errorBanner and leaves the hint text unchanged.
     */
    override fun showCardLimitText(debitLimit: String) {
        viewStore.creditLimitText.text = getString(R.string.cct_creditLimitFragment_limitValue, debitLimit)
        viewStore.errorBanner.hide()
        viewStore.errorView.fadeIn {}
    }

    /**
     * Passes the amount currently typed, which is null when UiUtility.parseDecimal cannot read it.
     */
    override fun showCreditLimitChange(paymentCard: PaymentCard) {
        openCreditLimitChange(paymentCard, parseAmount(viewStore.amountInput))
    }

    /**
     * The code is not used; the error view is hidden and the content is faded in.
     */
    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        viewStore.errorView.hide()
        viewStore.contentView.fadeIn {}
    }

    private fun loadLimitData() {
        presenter?.onCardSelected(cardId)
    }

    /**
     * Needs maskedCardNumber, creditLimit, accountNumber and cardHolder to be non-null; each !!
     * throws a NullPointerException otherwise.
     */
    private fun openCreditLimitChange(card: PaymentCard, personalLimit: BigDecimal?) {
        val creditLimitChangeFragment = CreditLimitChangeFragment
            .createEditLimit(
                cardId,
                card.maskedCardNumber!!,
                card.creditLimit!!,
                card.accountNumber!!,
                card.cardHolder!!,
                personalLimit
            )
        // Registers this so onLimitChanged receives the result of the edit.
        creditLimitChangeFragment.setNavigationListener(this)
        navigationHelper?.hideFragment(creditLimitChangeFragment)
    }

    /**
     * After re-creation, the CreditLimitChangeFragment still on top gets this new instance as its
     * listener. Any confirm dialog restored under the shared tag is dismissed, so the user must
     * open it again.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Find creditLimitFragment and set listener
        navigationHelper
            ?.getTopFragment()
            ?.let {
                if (it is CreditLimitChangeFragment) {
                    it.setNavigationListener(this)
                }
            }

        // Dismiss old CBSimpleDialogFragment
        getChildFragmentManager()
            .findFragmentByTag(CBSimpleDialogFragment::class.java.name)
            ?.let { (it as? CBSimpleDialogFragment)?.dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NORMAL with the Fullscreen theme makes the dialog fragment fill the screen.
        setStyle(STYLE_NORMAL, R.style.Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cct_fragment_card_limit, container, false)

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Only detaches, so the same presenter is reused if the view is created again; onViewCreated
     * creates one only when none exists.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * The event bus subscription matches the resumed state, registered in onResume and removed
     * here.
     */
    override fun onPause() {
        CCEventBusWrapperImpl.getInstance().unregisterSubscriber(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast fails if the root of the inflated layout is not a CCRelativeLayout.
        viewStore = ViewsStore(view as CCRelativeLayout)

        // Listeners and the title are set before the presenter is attached, so early presenter
        // callbacks find a ready view.
        initializeViews()

        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
    }

    /**
     * While loading, the info view is the only one of the three sections shown. When loading ends,
     * the error view is shown and the content view stays as it was.
     */
    override fun setActivityIndicator(isLoading: Boolean) {
        if (isLoading) {
            viewStore.errorView.hide()
            viewStore.contentView.hide()
            viewStore.infoView.show()
        } else {
            viewStore.errorView.show()
            viewStore.infoView.hide()
        }
    }

    /**
     * Locks input on the whole root layout. The loading state of the submit button is what
     * isBackBlocked checks to keep the window open.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            viewStore.disableInteraction()
            viewStore.submitButton.startLoading()
        } else {
            viewStore.enableInteraction()
            viewStore.submitButton.stopLoading()
        }
    }

    /**
     * progressView is the trigger for the delete-limit dialog wired in initializeViews, so this
     * shows or hides that action.
     */
    override fun showCardFreezable(visible: Boolean) {
        if (visible) viewStore.progressView.show() else viewStore.progressView.hide()
    }

    /**
     * errorBanner is shown in both branches; only the deactivated case replaces the hint text.
     */
    override fun showLimitEnabled(visible: Boolean) {
        if (visible) viewStore.clearButton.show() else {
            viewStore.clearButton.hide()
            viewStore.limitHintText.text = getString(R.string.cct_creditLimitFragment_limitHintForDeactivatedLimit)
        }
        viewStore.errorBanner.show()
    }

    /**
     * The positive button takes no action; every dialog action runs from onNegative.
     */
    override fun onPositive(dialogId: Int) = Unit

    /**
     * dialogId is compared with DialogType ids; an unknown id does nothing.
     */
    override fun onNegative(dialogId: Int) {
        when (dialogId) {
            DialogType.EXCEEDS_CREDIT_LIMIT.id -> {
                presenter?.resetCardLimit(cardNumber)
            }
            DialogType.ZERO_LIMIT.id -> {
                presenter?.setCardLimitEnabled(cardId, isGooglePayEnabled)
            }
            DialogType.DELETE_CARD_LIMIT.id -> {
                presenter?.onLimitToggled(cardId, isGooglePayEnabled)
            }
        }
    }

    fun setNavigationListener(listener: CardLimitManagementContract.NavigationListener) {
        this.navigationListener = listener
    }

    /**
     * Runs the base requests first, then asks the presenter for the limit of cardId.
     */
    override fun executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests()
        loadLimitData()
    }

    /**
     * Only VISA_DEBIT uses the menu label; every other type, including null, uses the
     * integrated-card label. The same format string also gets both parts of the product page URLs.
     */
    private fun updateCardDescription() {
        val type = CardUtils.getProductPageUrls(cardType)
        val cct: String = when (cardType) {
            CardTypes.VISA_DEBIT ->
                getString(R.string.cct_globally_valid_amexcard, getString(R.string.app_cct_label_menu), type.first, type.second)
            else ->
                getString(R.string.cct_globally_valid_amexcard, getString(R.string.app_cct_card_create_fragment_ccbIntegrated), type.first, type.second)
        }

        // The custom movement method makes the links in the parsed HTML clickable.
        viewStore.linkText.movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        viewStore.linkText.text = cct.parseHtml()
    }

    private fun updateCardTypeTitle() {
        if (cardType == CardTypes.VISA_DEBIT) {
            viewStore.titleView.setText(R.string.cct_debitCardFragment_title)
        } else {
            viewStore.titleView.setText(R.string.cct_creditCardFragment_creditLimitFragment_windowTitle)
        }
    }

    /**
     * Does nothing when the fragment has no activity; the banner sits on the activity content view
     * for BANNER_SHOW_TIME milliseconds.
     */
    private fun showBanner(bannerTitle: Int, image: Int) {
        activity?.apply {
            val view = findViewById<View>(android.R.id.content)
            val title = getString(bannerTitle)
            Banner.create(view, title, BANNER_SHOW_TIME)
                .setIcon(image)
                .bindCloseButton()
                .focusable()
                .show()
        }
    }

    /**
     * The tag is the class name, the same one onActivityCreated looks up. The dialog cannot be
     * cancelled, so it only closes through a button.
     */
    private fun showConfirmDialog(message: Int, positiveText: Int, dialogType: DialogType) {
        val downloadDialog = CBSimpleDialogFragment()
            .setTitle(getString(R.string.cct_creditLimitFragment_dialogTitleHint))
            .setMessage(getString(message))
            .setPositiveText(getString(positiveText))
            .setNegativeText(getString(R.string.cct_creditCardFragment_buttonTextCancel))
            .enableListeners()

        downloadDialog.setTargetFragment(this, dialogType.id)
        downloadDialog.isCancelable = false
        downloadDialog.setButtonOrientation(CBSimpleDialogFragment.Orientation.VERTICAL)
        downloadDialog.show(childFragmentManager, CBSimpleDialogFragment::class.java.name)
    }

    /**
     * The exceeds-limit case reuses the generic confirm dialog with its own message and positive
     * text.
     */
    private fun showExceedsLimitDialog() {
        showConfirmDialog(
            R.string.cct_creditLimitFragment_dialogMessageTransactionWillBeCancelled,
            R.string.cct_globally_euro_promt,
            DialogType.EXCEEDS_CREDIT_LIMIT
        )
    }

    private fun showErrorBanner(bannerTitle: Int) {
        showBanner(bannerTitle, R.drawable.bannerglyph_alert)
        isBackBlocked()
    }

    /**
     * The success path navigates to geo control, shows an OK banner, then closes the window
     * through isBackBlocked.
     */
    private fun notifyAndShowBanner(bannerTitle: Int) {
        navigationListener?.navigateToGeoControl(cardId)
        showBanner(bannerTitle, R.drawable.bannerglyph_ok)
        isBackBlocked()
    }

    /**
     * Text that is not empty clears the error flag and the focus; empty text sets the flag. The
     * keyboard is hidden in both cases.
     */
    private fun validateAmountInput() {
        val editText = viewStore.amountInput
        if (editText.text.toString().isNotEmpty()) {
            editText.setErrorEnabled(false)
            editText.clearFocus()
        } else {
            editText.setErrorEnabled(true)
        }
        CCKeyBoardStatus.hideKeyboard(editText)
    }

    private fun initializeViews() {
        // The cast of a missing argument gives null rather than throwing.
        cardType = arguments?.getSerializable(BUNDLE_ARG_CARD_TYPE) as CardTypes?
        updateCardTypeTitle()
        updateCardDescription()

        viewStore.closeButton.setOnClickListener {
            isBackBlocked()
        }

        viewStore.submitButton.setOnClickListener {
            submitLimit()
        }
        // Empties the field and asks the presenter to reset the limit for the card number.
        viewStore.clearButton.setOnClickListener {
            viewStore.amountInput.setText("")
            presenter?.resetCardLimit(cardNumber)
        }

        // On gaining focus the decimal part is removed; on losing focus the field is validated,
        // and the result of isAmountEntered is not used.
        viewStore.amountInput.setOnFocusChangeListener { _, changed: Boolean ->
            when (changed) {
                true -> viewStore.amountInput.removeDecimalPart()
                false -> {
                    validateAmountInput()
                    isAmountEntered()
                }
            }
        }

        viewStore.progressView.setOnSafeClickListener {
            // Both gold types get their own message; every card type opens the same
            // DELETE_CARD_LIMIT dialog, whose negative button calls onLimitToggled.
            val stringResId: Int = if (cardType == CardTypes.VISA_GOLD || cardType == CardTypes.VISA_GOLD_WM) {
                R.string.cct_creditLimitFragment_dialogContent_deleteLimitButtonTextGoldcard
            } else {
                R.string.cct_creditLimitFragment_dialogMessageConfirmDeleteCreditLimit
            }
            showConfirmDialog(stringResId, R.string.cct_creditLimitFragment_buttonTextOK, DialogType.DELETE_CARD_LIMIT)
        }

        viewStore.deleteLink.setOnClickListener {
            presenter?.loadCardLimit(cardNumber)
        }
    }

    /**
     * Validation runs first so an empty field shows its error. The presenter is called only when
     * text exists and parses; for example, an empty field stops here.
     */
    private fun submitLimit() {
        validateAmountInput()
        val creditLimit = parseAmount(viewStore.amountInput)
        if (isAmountEntered() && creditLimit != null) {
            presenter?.updateMonthlyLimit(cardId, creditLimit, isGooglePayEnabled)
        }
    }

    private fun isAmountEntered(): Boolean =
        viewStore.amountInput.text.toString().isNotEmpty()

    companion object {
        private const val BUNDLE_ARG_CARD_ID = "BUNDLE_ARG_CARD_ID"
        private const val BUNDLE_ARG_CARD_NUMBER = "BUNDLE_ARG_CARD_NUMBER"
        private const val BUNDLE_ARG_CARD_TYPE = "BUNDLE_ARG_CARD_TYPE"
        private const val BUNDLE_ARG_CARD_GOOGLE_PAY_STATUS = "BUNDLE_ARG_CARD_GOOGLE_PAY_STATUS"
        // Five seconds.
        private const val BANNER_SHOW_TIME = 5000L

        // Returns null when CardsServiceFactory offers no card services, which leaves the fragment
        // without a presenter.
        private fun createPresenter(): CardLimitManagementContract.Presenter? {
            val cctServices = CardsServiceFactory.getCctServices()
            return cctServices?.let {
                CardLimitManagementPresenter(
                    cardServices = it,
                    configuration = AppConfiguration,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main
                )
            }
        }

        private fun parseAmount(amountInput: CBCurrencyFormattedEditText): BigDecimal? {
            return UiUtility.parseDecimal(amountInput)
        }

        // The four values go into the arguments bundle and are read back by the properties above,
        // so they survive fragment re-creation.
        fun newInstance(cardId: String, cardNumber: String, cardType: CardTypes, isGooglePayEnabled: Boolean): CardLimitManagementFragment {
            val args = Bundle().apply {
                putString(BUNDLE_ARG_CARD_ID, cardId)
                putString(BUNDLE_ARG_CARD_NUMBER, cardNumber)
                putSerializable(BUNDLE_ARG_CARD_TYPE, cardType)
                putBoolean(BUNDLE_ARG_CARD_GOOGLE_PAY_STATUS, isGooglePayEnabled)
            }
            return CardLimitManagementFragment().apply { arguments = args }
        }
    }

    /**
     * Looks up each view once per view creation and sets the first visibility before any presenter
     * callback.
     */
    private class ViewsStore(root: CCRelativeLayout) {

        private val rootLayout: CCRelativeLayout = root
        val titleView: TextView = root.findViewById(R.id.fragment_title)
        val closeButton: View = root.findViewById(R.id.close_button)
        val infoView: View = root.findViewById(R.id.card_info_view)
        val contentView: View = root.findViewById(R.id.scroll_view)
        val errorView: View = root.findViewById(R.id.limit_empty_view)
        val cancelText: TextView = root.findViewById(R.id.button_cancel)
        val creditLimitText: TextView = root.findViewById(R.id.creditLimitText)
        val limitHintText: TextView = root.findViewById(R.id.credit_limit_hint_text)
        val clearButton: TextView = root.findViewById(R.id.clearButton)
        val errorBanner: View = root.findViewById(R.id.error_banner)
        val amountInput: CBCurrencyFormattedEditText = root.findViewById(R.id.amountInput)
        val submitButton: CCLoadingViewButton = root.findViewById(R.id.button_save)
        val progressView: View = root.findViewById(R.id.progress_view)
        val linkText: TextView = root.findViewById(R.id.links_text_view)
        val emptyStateView: View = root.findViewById(R.id.empty_state_view)
        val deleteLink: TextView = root.findViewById(R.id.link_text_delete)

        /**
         * Error, content, info, banner and delete trigger start hidden until the presenter reports
         * state.
         */
        init {
            errorView.hide()
            contentView.hide()
            infoView.hide()

            errorBanner.hide()
            progressView.hide()

            configureAmountInput()
        }

        fun enableInteraction() {
            rootLayout.setUserInteractionEnable(true)
        }

        fun disableInteraction() {
            rootLayout.setUserInteractionEnable(false)
        }

        /**
         * Fixed to EUR; the key listener admits only the digits 0 to 9, and setMaxLength(5) caps
         * the field.
         */
        private fun configureAmountInput() {
            amountInput.setCurrency(CBCurrency.EUR.name)
            amountInput.keyListener = DigitsKeyListener.getInstance("0123456789")
            amountInput.setDecimalDigits(2, 2)
            amountInput.allowZeroValue()
            amountInput.enableTwoDecimals()
            amountInput.setMaxLength(5)
        }
    }
}
