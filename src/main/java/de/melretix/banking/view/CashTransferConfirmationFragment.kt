/*
 * Shows the result screen of a cash transfer and offers follow-up links. onCreate reads a
 * CashTransferVm from the arguments and keeps its transfer info, mode and input mode. It also
 * builds a presenter on background and UI executors. createContentView inflates the binding,
 * attaches this fragment to the presenter, submits the transfer, and then fills the fixed fields
 * and click handlers. The contract's show and hide methods rewrite the text and visibility of that
 * same binding. Links open the FINANCE bottom menu with Bundles keyed by DESTINATION and
 * CashTransferMode, and each link records a tracking action; onResume and onPause add and remove
 * the auth listener.
 */
package de.melretix.banking.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import de.melretix.CCMainFrontFragment
import de.melretix.R
import de.melretix.banking.contract.CashTransferConfirmationContract
import de.melretix.banking.model.CashTransferVm
import de.melretix.banking.presenter.CashTransferConfirmationPresenter
import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.databinding.CashTransferConfirmationFragmentBinding
import de.melretix.depot.ui.CCDepotUtility
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.banking.model.helper.CCCashTransferInfo
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.action.AnalyticsActionData
import de.melretix.tracking.types.screen.ICCTrackingCashTransferScreenData
import java.util.Date
import java.util.Locale

/**
 * Plays three roles: a fragment on the app's base class, an AuthenticationListener reacting to
 * login and logout, and the view side of the confirmation contract.
 */
class CashTransferConfirmationFragment : CCBaseFragment(), AuthenticationListener, CashTransferConfirmationContract.View {

    companion object {
        @JvmStatic
        fun newInstance(vm: CashTransferVm?) = CashTransferConfirmationFragment().apply {
            // The VM may be null; it is stored under the same key that onCreate and transferType
            // read back.
            arguments = Bundle().apply { putParcelable("BUNDLE_ARG_CASH_TRANSFER", vm) }
        }
    }

    /**
     * Assigned in onCreate, before createContentView runs in the fragment lifecycle, so the view
     * code can use it without a check.
     */
    private lateinit var presenter: CashTransferConfirmationContract.Presenter
    /**
     * Null until createContentView inflates it; every !! access throws a NullPointerException if a
     * contract callback arrives before that.
     */
    private var binding: CashTransferConfirmationFragmentBinding? = null
    private var transferInfo: CCCashTransferInfo? = null
    private var viewModel: CashTransferVm? = null
    /**
     * Stays 0 when there is no VM, and 0 falls into the else branch of getScreenName, giving
     * "Cashtransfer:Confirmation".
     */
    private var mode = 0
    /**
     * Holds the VM's input mode; hideLoading declares a local of the same name that shadows this
     * field.
     */
    private var transferId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var vm: CashTransferVm? = null
        if (arguments != null) {
            vm = arguments!!.getParcelable("BUNDLE_ARG_CASH_TRANSFER")
        }
        viewModel = vm
        // With no VM the info is null, so populateFields writes null texts, except dateText, which
        // falls back to "-".
        transferInfo = if (vm != null) vm.cashTransferInfo else null
        mode = viewModel?.cashTransferMode ?: 0
        transferId = viewModel?.cashTransferInputMode
        // A new presenter is made on every onCreate, so a recreated fragment starts with a fresh
        // presenter.
        presenter = CashTransferConfirmationPresenter(AppExecutors.backgroundExecutor, AppExecutors.uiExecutor)
        if (activity != null) {
            activity!!.title = activity?.resources?.getString(2131886804)
        }
        // Resize mode shrinks the layout while the soft keyboard is open instead of panning it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Opens the URI with ACTION_VIEW in a new task; if no app handles it, startActivity throws
     * ActivityNotFoundException. With no context nothing starts, but the logout button is still
     * hidden.
     */
    private fun onRequesterUriClick(requesterUri: String, view: View?) {
        val i = Intent(Intent.ACTION_VIEW)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        i.data = Uri.parse(requesterUri)
        context?.startActivity(i)
        this.hideLogoutButton()
    }

    private fun onAdditionalTransferClick(view: View?) {
        trackAction("AdditionalCashtransferTouched")
        val args = Bundle()
        args.putString("DESTINATION", "CASH_TRANSFER")
        // The mode comes from the presenter's reading of transferInfo, not from the mode field.
        args.putInt("CashTransferMode", presenter.getTransactionType(transferInfo))
        navigateToBottomMenu("FINANCE", args)
    }

    /**
     * Same tracker that onResume calls directly for the screen event.
     */
    private fun getTracking(): ICCTracking {
        return CCTrackingAdapter.omnitureTracking
    }

    private fun trackAction(action: String) {
        // Actions take the mode-dependent screen name; with mode 7, for example, they are filed
        // under "EditStandingOrder:Confirmation".
        val actionData = AnalyticsActionData(getScreenName(), action)
        getTracking().trackTouchedOrPressed(actionData)
    }

    /**
     * Needs the inflated binding, so it runs after populateFields in createContentView;
     * showValidationMessage later hides all five of these views.
     */
    private fun setupClickListeners() {
        binding!!.summaryText.setOnClickListener { view -> onStandingOrderClick(view) }
        binding!!.summaryValueText.setOnClickListener { view -> onTemplateClick(view) }
        binding!!.detailTextJ.setOnClickListener { view -> onAccountOverviewClick(view) }
        binding!!.cancelButton.setOnClickListener { view -> onCashturnoversClick(view) }
        binding!!.detailTextK.setOnClickListener { view -> onAdditionalTransferClick(view) }
    }

    private fun populateFields() {
        val transferInfo = transferInfo
        // Looks up the display name by the source account's type description; the result is
        // whatever the lookup returns for that key, including a null description.
        binding!!.noteText.text = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES[transferInfo?.sourceAccountInfo?.accountTypeDescription]
        // Both IBANs go through the same formatter with a chunk size of 4.
        binding!!.labelText.text = FormatterUtils.groupIntoChunks(transferInfo?.sourceAccountInfo?.iban, 4)
        binding!!.amountText.text = FormatterUtils.groupIntoChunks(transferInfo?.receiverAccountInfo?.ibanOpponent, 4)
        binding!!.senderText.text = transferInfo?.receiverAccountInfo?.bicOpponent
        binding!!.ibanText.text = transferInfo?.receiverAccountInfo?.bankNameOpponent
        binding!!.feeText.text = transferInfo?.usage
        // Only null triggers the "-" fallback; an empty reference number is shown as empty.
        binding!!.dateText.text = if (transferInfo?.referenceNumber != null) transferInfo.referenceNumber else "-"
        binding!!.footerValueText.text = transferInfo?.tanTwo
        // When the presenter accepts the mode, the cancel button and detailTextK are relabelled
        // and three links are hidden. Otherwise, a validityType of 2 hides only summaryText.
        val isEditOrCreateScheduledMode = presenter.isTransferModeSupported(mode)
        if (isEditOrCreateScheduledMode) {
            binding!!.cancelButton.text = getResources().getString(2131886564)
            CoreUiUtility.hideViews(binding!!.summaryText)
            CoreUiUtility.hideViews(binding!!.summaryValueText)
            CoreUiUtility.hideViews(binding!!.detailTextJ)
            binding!!.detailTextK.text = getResources().getString(2131886884)
        } else if (transferInfo?.validityType == 2) {
            binding!!.summaryText.visibility = View.GONE
        }
        // The root must be focusable and focused, or it would not receive the key events the
        // listener below handles.
        binding!!.root.isFocusableInTouchMode = true
        binding!!.root.requestFocus()
        // The back key is consumed on this screen
        binding!!.root.setOnKeyListener { v, keyCode, event -> isBackKey(keyCode) }
    }

    /**
     * The listener returns this for both key-down and key-up, so the back key is consumed on both;
     * every other key returns false and passes on.
     */
    private fun isBackKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun onStandingOrderClick(view: View?) {
        val args = Bundle()
        // Hands the current transferInfo to the FINANCE destination with mode 4.
        args.putInt("CashTransferMode", 4)
        args.putParcelable("CashTransferInfo", transferInfo)
        args.putString("DESTINATION", "CASH_TRANSFER")
        navigateToBottomMenu("FINANCE", args)
        trackAction("SaveAsStandingOrderTouched")
    }

    private fun onTemplateClick(view: View?) {
        val args = Bundle()
        // Same navigation as onStandingOrderClick, but with mode 5 and a different tracking
        // action.
        args.putInt("CashTransferMode", 5)
        args.putParcelable("CashTransferInfo", transferInfo)
        args.putString("DESTINATION", "CASH_TRANSFER")
        navigateToBottomMenu("FINANCE", args)
        trackAction("SaveAsTemplateTouched")
    }

    private fun onAccountOverviewClick(view: View?) {
        trackAction("AccountOverviewTouched")
        navigateToBottomMenuTab("FINANCE")
    }

    /**
     * Opens the account screen for the source account. accountType is -1 for a depot type and -2
     * otherwise, and SelectedTabIndex 1 is added only when the presenter accepts the mode.
     */
    private fun onCashturnoversClick(view: View?) {
        trackAction("YourCashturnoversTouched")
        val arguments = Bundle()
        arguments.putString("DESTINATION", "KONTO")
        val accountDesc = if (transferInfo?.sourceAccountInfo?.accountTypeDescription == null) null else transferInfo?.sourceAccountInfo?.accountTypeDescription
        arguments.putInt("accountType", if (CCDepotUtility.isDepotType(accountDesc)) -1 else -2)
        arguments.putParcelable("accountSelected", transferInfo?.sourceAccountInfo)
        if (presenter.isTransferModeSupported(mode)) {
            arguments.putInt("SelectedTabIndex", 1)
        }
        navigateToBottomMenu("FINANCE", arguments)
    }

    /**
     * Returning false hides the bottom navigation bar on this screen.
     */
    override fun shouldShowNavBar(): Boolean {
        return false
    }

    // CCBaseFragment already declares getScreenName(), so the tracking data is a separate object.
    private val screenTrackingData = object : ICCTrackingCashTransferScreenData {
        // Getters delegate to the fragment, so every value is read at tracking time rather than
        // captured when the object is created.
        override val screenName: String get() = this@CashTransferConfirmationFragment.getScreenName()
        override val section: String get() = this@CashTransferConfirmationFragment.section
        override val transferType: String get() = this@CashTransferConfirmationFragment.transferType
    }

    /**
     * Modes without a case here, such as 0, 4 or 5, report "Cashtransfer:Confirmation".
     */
    override fun getScreenName(): String {
        return when (mode) {
            2 -> "NewScheduledCashtransfer:Confirmation"
            3 -> "NewStandingOrder:Confirmation"
            6 -> "NewTransferTemplate:Confirmation"
            7 -> "EditStandingOrder:Confirmation"
            8 -> "EditScheduledCashtransfer:Confirmation"
            9 -> "EditTransferTemplate:Confirmation"
            else -> "Cashtransfer:Confirmation"
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CashTransferConfirmationFragmentBinding.inflate(inflater, container, false)
        // The binding is inflated on the previous line before the presenter is attached and
        // started, because every view callback dereferences the binding with !! and would throw
        // if it arrived first. On the main thread the presenter's view calls run at once, so the
        // view is attached first.
        presenter.attachView(this)
        // Runs every time the view is created, so rebuilding the view calls submitCashTransfer
        // again with the same info and mode.
        presenter.submitCashTransfer(transferInfo, mode, viewModel?.requesterUri)
        populateFields()
        setupClickListeners()
        hideActionBar()
        return binding!!.root
    }

    /**
     * Replaces the follow-up links with a single confirm button that opens requesterUri. INVISIBLE
     * on the cancel button keeps its layout space, while GONE on the others collapses them.
     */
    override fun showValidationMessage(requesterUri: String) {
        binding!!.summaryValueText.visibility = View.GONE
        binding!!.summaryText.visibility = View.GONE
        binding!!.cancelButton.visibility = View.INVISIBLE
        binding!!.detailTextJ.visibility = View.GONE
        binding!!.detailTextK.visibility = View.GONE
        binding!!.confirmButton.visibility = View.VISIBLE
        binding!!.confirmButton.setOnClickListener { view -> onRequesterUriClick(requesterUri, view) }
    }

    override fun showSubmitProgress() {
        // type starts with one resource string; mode 9 swaps both the footer text and type to
        // other strings.
        var type = getString(2131886552)
        if (mode == 9) {
            binding!!.footerText.text = getString(2131886546)
            type = getString(2131886521)
        } else {
            binding!!.footerText.text = getString(2131886549)
        }
        val name = transferInfo?.templateName
        val whrow = getString(2131886551)
        val amount = FormatterUtils.formatTwoDecimalsOrBlank(transferInfo?.amount)
        // Joins the texts with single spaces; a null templateName is concatenated as the text
        // "null".
        binding!!.valueText.text = getString(2131886550) + " " + name + " " + whrow + " " +
                amount + " " + getString(2131887073) + " " + type
        binding!!.hintText.visibility = View.GONE
        // Shows the device's current time formatted for the Berlin zone, not a time from the
        // transfer.
        val date = CCDateFormatter.formatDateInBerlin(Date(), "dd.MM.yyyy HH:mm:ss")
        binding!!.titleText.text = date
        binding!!.cancelLabelText.visibility = View.GONE
        binding!!.noteText.visibility = View.GONE
        binding!!.cancelValueText.visibility = View.GONE
        binding!!.labelText.visibility = View.GONE
    }

    override fun showConfirmationError() {
        // Both dates are reparsed from yyyy-MM-dd to dd.MM.yyyy before being placed in the hint
        // sentence.
        val date = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", transferInfo?.dateFirstExecution)
        val endDate = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", transferInfo?.dateLastExceution)
        binding!!.hintText.text = getString(2131886149) + " " + getString(2131888595) + " " +
                getString(2131888524) + " ab " + date + " " +
                getString(2131888725) + " " + endDate + " " + getString(2131887075)
    }

    override fun showConfirmationSuccess() {
        binding!!.summaryValueText.visibility = View.GONE
        binding!!.errorText.visibility = View.VISIBLE
        // Puts the template name between two resource strings, with two spaces before the last
        // one.
        binding!!.errorText.text = getString(2131886550) + " " + transferInfo?.templateName + "  " +
                getString(2131886552)
    }

    /**
     * showTransferInfo, showTransferWarning and showTransferTitle share one pattern: the footer is
     * a label plus the suffix, valueText is a sentence with the amount and the opponent, and
     * detailTextK and detailTextL are relabelled. Each uses its own resource strings.
     */
    override fun showTransferInfo(messageSuffix: String) {
        binding!!.footerText.text = getString(2131886489) + " " + messageSuffix
        val amount = FormatterUtils.formatTwoDecimalsOrBlank(transferInfo?.amount)
        binding!!.valueText.text = getString(2131888708) + " " + getString(2131886489) + " " + getString(2131887823) + " " +
                amount + " " + getString(2131887072) + " " + transferInfo?.receiverAccountInfo?.accountingOpponent + " " + messageSuffix + "."
        binding!!.hintText.text = getString(2131886148) + " " +
                getString(2131886489) + " " + getString(2131888524) + " " + getString(2131886765) + " " + getString(2131887075)
        binding!!.detailTextK.text = getResources().getString(2131886499)
        binding!!.detailTextL.text = getResources().getString(2131886554)
    }

    override fun showTransferWarning(messageSuffix: String) {
        binding!!.executionPeriodText.visibility = View.VISIBLE
        binding!!.footerText.text = getString(2131888595) + " " + messageSuffix
        val amount = FormatterUtils.formatTwoDecimalsOrBlank(transferInfo?.amount)
        binding!!.valueText.text = getString(2131888709) + " " + getString(2131888595) + " " + getString(2131887823) + " " +
                amount + " " + getString(2131887072) + " " + transferInfo?.receiverAccountInfo?.accountingOpponent + " " + messageSuffix + "."
        // Capitalises only the first character, using Locale.ROOT so the result does not depend on
        // the device language; a null period stays null and prints as "null".
        val executionPeriod = transferInfo?.executionPertiodTodisplay?.replaceFirstChar { it.uppercase(Locale.ROOT) }
        binding!!.executionPeriodText.text = getString(2131888703) + " " + executionPeriod + " am " + transferInfo?.selectedDay + "."
        binding!!.detailTextK.text = getResources().getString(2131886501)
        binding!!.detailTextL.text = getResources().getString(2131886543)
    }

    override fun showTransferTitle(messageSuffix: String) {
        binding!!.footerText.text = getString(2131887170) + " " + messageSuffix
        val amount = FormatterUtils.formatTwoDecimalsOrBlank(transferInfo?.amount)
        binding!!.valueText.text = getString(2131888708) + " " + getString(2131887170) + " " +
                getString(2131887823) + " " + amount + " " + getString(2131887072) + " " + transferInfo?.receiverAccountInfo?.accountingOpponent + " " + messageSuffix + "."
        // The single execution date is reparsed from yyyy-MM-dd to dd.MM.yyyy for the hint.
        val executionDate = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", transferInfo?.executionDate)
        binding!!.hintText.text = getString(2131886148) + " " + getString(2131887170) + " " + getString(2131888524) + " am " + executionDate + " " + getString(2131887075)
        binding!!.detailTextK.text = getResources().getString(2131886500)
        binding!!.detailTextL.text = getResources().getString(2131886539)
    }

    /**
     * Throws a NullPointerException when called before inflation, the same as the !! accesses
     * elsewhere.
     */
    private fun getBinding(): CashTransferConfirmationFragmentBinding {
        return binding!!
    }

    override fun showConfirmationDialog() {
        getBinding().hintText.text = (getString(2131886149) + " " + getString(2131888595) + " " +
                getString(2131888524) + " ab " +
                CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", transferInfo?.dateFirstExecution) +
                " " + getString(2131888178) + " " + getString(2131887075))
    }

    /**
     * Fixed section name sent with the screen tracking data.
     */
    private val section: String get() {
        return "Cashtransfer"
    }

    /**
     * Reads the input mode again from the arguments instead of the cached field, returning an
     * empty string when the VM or its value is absent.
     */
    private val transferType: String get() {
        val args = arguments
        val vm = args?.getParcelable<CashTransferVm>("BUNDLE_ARG_CASH_TRANSFER")
        val type = vm?.cashTransferInputMode
        return type ?: ""
    }

    /**
     * Picks one of two id strings depending on whether the presenter accepts the mode, then asks
     * the presenter to confirm the transfer with it.
     */
    override fun hideLoading() {
        var transferId = ""
        if (presenter.isTransferModeSupported(mode)) {
            transferId = getString(2131886498)
        } else {
            transferId = getString(2131886495)
        }
        presenter.confirmCashTransfer(transferInfo, transferId)
        // The null-safe calls make a null transferInfo count as empty. In that case, or when
        // either value is blank, the title shows the current Berlin time instead.
        if (!transferInfo?.recipientDate.isNullOrEmpty() && !transferInfo?.recipientTime.isNullOrEmpty()) {
            getBinding().titleText.text =
                    CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", transferInfo?.recipientDate) + " " + transferInfo?.recipientTime
        } else {
            getBinding().titleText.text = CCDateFormatter.formatDateInBerlin(
                Date(),
                "dd.MM.yyyy HH:mm:ss"
            )
        }
    }

    override fun onLogOut() {
        // This replaces the main container with the front fragment, created without arguments.
        if (activity != null) CBFragmentUtils.replaceFragmentByClassName(activity?.supportFragmentManager, R.id.main_container, CCMainFrontFragment.createWithArguments(null))
    }

    /**
     * Mirrors onResume: the auth listener is removed and the empty view hidden while the fragment
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        removeAuthListener(this)
        setEmptyViewShown(false)
    }

    /**
     * Login needs no change to this screen.
     */
    override fun onLogIn() {}
    override fun onResume() {
        super.onResume()
        // An unauthenticated resume replaces this fragment at once and skips adding the listener
        // and showing the empty view.
        if (!CBLoginCredentials.isAuthenticated) {
            onLogOut()
        } else {
            addAuthListener(this)
            setEmptyViewShown(true)
        }
        if (!isBackHandled()) {
            // Sent only when isBackHandled is false; the tracking object's getters read mode and
            // arguments at this moment.
            CCTrackingAdapter.omnitureTracking.trackCashTransferScreen(screenTrackingData)
        }
    }
}
