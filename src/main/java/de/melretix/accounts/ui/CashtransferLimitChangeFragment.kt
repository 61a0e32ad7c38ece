/*
 * Runs a modal flow for changing a cash transfer limit. On the form step the user enters an amount
 * and ticks a confirmation box; on the confirmation step the change is authorised with a TAN or
 * SCA. The ViewFlipper and the CBPipelineLayout are moved together by showNextStep and
 * showPreviousStep, so their positions stay in step. User actions go to the presenter through
 * submitRequest with a CBServiceOperationMode, and the presenter answers through the contract's
 * View methods. TanLayoutController holds the TAN input state: it is built and registered in
 * onViewCreated, restored in onActivityCreated, saved in onSaveInstanceState and unregistered in
 * onDestroyView.
 */
package de.melretix.accounts.ui

import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import de.melretix.accounts.R
import de.melretix.accounts.contract.CashtransferLimitChangeContract
import de.melretix.accounts.contract.CashtransferLimitChangeContract.ScaCallType
import de.melretix.accounts.presenter.CashtransferLimitChangePresenter
import de.melretix.cbauthenticationui.QRCodeWindow
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.getTextViewTrimmed
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.accounts.model.AccountLegitimatingComponent
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.utils.UiUtility
import de.melretix.widgets.CBCurrencyFormattedEditText
import de.melretix.widgets.pipeline.CBPipelineLayout
import org.apache.commons.lang.StringUtils

/**
 * Cashtransfer limit change fragment
 */
class CashtransferLimitChangeFragment :
    CCModalWindowFragment(),
    TanInputLayout.TanInputLayoutListener,
    TanInputLayout.ScaInputListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanLayoutController.LegitimationStatusCallback,
    TanLayoutController.AuthenticationNonceCallback,
    QRCodeWindow.OnTanConfirmedListener,
    CashtransferLimitChangeContract.View {

    /**
     * Read from the arguments in onCreate and null if the key is absent; showDetails forces it
     * non-null, so it must be set by the time that step runs.
     */
    private var accountNumber: String? = null
    private var presenter: CashtransferLimitChangeContract.Presenter? = null

    private var progressDialog: DialogFragment? = null
    private lateinit var mPipelineLayout: CBPipelineLayout
    private lateinit var mViewFlipper: ViewFlipper
    private var tanInputLayout: TanInputLayout? = null
    /**
     * Set only by onTanConfirmed and cleared by dismissTanWindow; null means no window is waiting
     * to be dismissed.
     */
    private var tanWindow: CCModalWindowFragment? = null
    private var tanLayoutController: TanLayoutController? = null

    private var amountEditText: CBCurrencyFormattedEditText? = null
    private var confirmCheckBox: CheckBox? = null
    private var accountsContainer: ViewGroup? = null
    private var summaryLabelView: TextView? = null
    private var amountValueView: TextView? = null
    /**
     * Filled in onActivityCreated and read by executeInitialNetworkRequests to choose between
     * loading limits and reopening the confirmation step.
     */
    private var savedViewFlipperPos: Int? = null

    /**
     * Looks up a pending SCA message under this screen type and instanceId, the same pair
     * showScaScreen passes to ScaHelper. When one exists, the pending invocation is applied before
     * its otpPayload is put into the TAN field; when none exists nothing changes.
     */
    private fun loadScaMessage() {
        val scaMessage =
            ScaMessageHandler.getScaMessage(
                ScaScreenType.CASH_TRANSFER_LIMIT_CHANGE,
                instanceId
            )
        if (scaMessage != null) {
            tanLayoutController?.applyPendingInvoke()
            tanLayoutController?.setTanText(scaMessage.otpPayload)
        }
    }

    /**
     * On the confirmation step, back returns to the form and the press is consumed by returning
     * true; on any other step the base class decides.
     */
    override fun isBackBlocked(): Boolean =
        if (mViewFlipper.displayedChild == FLIPPER_VIEW_CONFIRM) {
            showPreviousStep()
            true
        } else {
            super.isBackBlocked()
        }

    /**
     * Appends one inflated row per account pair to accountsContainer, so a second call adds to the
     * rows already there. For a pair (a, b) the row reads getTagName(a) + " | " + b.
     */
    override fun showSummary(accounts: List<Pair<String, String>>) {
        val inflater = LayoutInflater.from(context)
        for ((first, second) in accounts) {
            val accountView =
                inflater.inflate(R.layout.cc_accounts_fragment_account_legitimation_summary, null)
            accountView.findViewById<TextView>(R.id.cc_accounts_tx_account_display_name)
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            accountView.findViewById<TextView>(R.id.cc_accounts_tx_account_display_name).text =
                CBAccountsModuleConst.getTagName(first) + " | " + second
            accountsContainer?.addView(accountView)
        }
    }

    /**
     * Advances the flipper first, then copies the entered amount text into the summary value so
     * the confirmation step shows what was typed, and finally asks the presenter to refresh
     * limits.
     */
    override fun showConfirmationStep() {
        showNextStep()
        amountEditText?.clearFocus()
        summaryLabelView?.text = context?.getString(R.string.cc_accounts_confirmation)
        amountValueView?.text = amountEditText?.text
        presenter?.refreshLimits()
    }

    override fun startLegitimation() {
        tanLayoutController?.startLegitimation(AccountLegitimatingComponent.CASH_TRANSFER_LIMIT_CHANGE)
    }

    override fun resetTanInput() {
        tanLayoutController?.resetTanInput()
    }

    override fun hideTanInput() {
        tanLayoutController?.hideTanInput()
    }

    override fun clearTanInput() {
        tanLayoutController?.clearTanInput()
    }

    /**
     * Leaves the flow for CashtransferLimitChangeConfirmation. accountNumber and instructionId are
     * forced non-null, so a null value here throws. The amount passed on is the summary text
     * copied in showConfirmationStep, and the account list is copied into a new ArrayList.
     */
    override fun showDetails(
        iban: String?,
        instructionId: String?,
        connectedAccounts: List<Pair<String, String>>
    ) {
        // Clear tan form
        tanLayoutController?.resetTanInput()
        // Start complete form
        val fragment = CashtransferLimitChangeConfirmation.newInstance(
            accountNumber!!,
            amountValueView?.text.toString(), instructionId!!, ArrayList(connectedAccounts)
        )
        navigationHelper?.showFragment(fragment)
    }

    override fun showGeneralError() {
        val message = getString(R.string.cc_general_error)
        UiAlertUtility.showErrorDialog(
            message,
            childFragmentManager
        )
    }

    /**
     * A null or empty message falls back to the general error text. The dialog is not cancelable,
     * so the user must press the positive button to close it.
     */
    override fun showError(message: String?) {
        var errorMessage: String? = message
        if (errorMessage.isNullOrEmpty()) {
            errorMessage = getString(R.string.cc_general_error)
        }
        CBSimpleDialogFragment()
            .setMessage(errorMessage!!)
            .setTitle(context?.getString(R.string.cc_general_alert_label))
            .setPositiveText(context?.getString(R.string.cc_general_okay))
            .apply { isCancelable = false }
            .show(childFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountNumber = arguments?.getString(
            ACCOUNT_NUMBER, null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.cc_accounts_fragment_cashtransfer_limit_change, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps the existing presenter when only the view is recreated; attachView
        // still runs each time so the presenter points at the current view.
        if (presenter == null) {
            presenter = createPresenter(accountNumber)
        }
        presenter?.attachView(this)

        // Top navigation bar
        view.findViewById<TextView>(R.id.cc_accounts_textView_title)
            .setText(R.string.cc_accounts_current_status_cashtransfer_limit_change)
        view.findViewById<View>(R.id.cc_accounts_backButton)
            .setOnClickListener { closeWindow() }

        // Pipeline
        mPipelineLayout = view.findViewById(R.id.cc_accounts_pipeline)

        // Form
        confirmCheckBox = view.findViewById(R.id.cc_accounts_checkbox_1)
        CoreUiUtility.applyAppTypeface(confirmCheckBox)
        mViewFlipper = view.findViewById(R.id.cc_accounts_view_cashtransfer_limit_change_vf)
        accountsContainer =
            view.findViewById(R.id.cc_accounts_fragment_account_legitimation_summary_container)
        // validateAmount runs before validateCheckBox, and && stops at the first failure, so an
        // empty amount marks the field without also opening the terms dialog.
        view.findViewById<Button>(R.id.cc_accounts_btn_send_order)
            .setOnClickListener {
                // Validate user inputs
                if (validateAmount() && validateCheckBox()) {
                    // Hide keyboard
                    CCKeyBoardStatus.hideKeyboard(view)
                    // Request validation of the limit change from the presenter
                    submitRequest(CBServiceOperationMode.VALIDATE)
                }
            }

        // Authentication
        tanInputLayout = view.findViewById(R.id.cc_accounts_tan_input_layout)
        tanInputLayout?.setMChildFragmentManager(childFragmentManager)
        tanInputLayout?.setTanInputLayoutListener(this)
        tanInputLayout?.setScaInvokeListener(this)
        tanInputLayout?.setScaInputListener(this)
        val tanInputConfig = ScaInputConfigImpl(
            context,
            R.string.cc_accounts_current_status_cashtransfer_limit_change
        )
        // tanInputLayout is forced non-null here, so view creation throws if the layout lacks
        // cc_accounts_tan_input_layout.
        tanLayoutController = TanLayoutController(
            tanInputLayout!!.getTanInputView(),
            ScaInvocationConfigImpl(context),
            tanInputConfig
        )
        tanLayoutController?.setTanInputIcon(
            R.string.cc_accounts_current_status_cashtransfer_limit_change,
            ContextCompat.getDrawable(
                context!!, R.drawable.ic_tan_smartphone
            )
        )
        tanLayoutController?.setStatusCallback(this)
        tanLayoutController?.setNonceCallback(this)
        // Paired with unregister in onDestroyView, so each created view registers its own
        // controller.
        tanLayoutController?.register()

        // Currency input
        amountEditText = view.findViewById(R.id.cc_accounts_currency_edittext)
        amountEditText?.let { editText ->
            editText.currency = context?.getString(R.string.cc_general_currency)
            // Only digits and the comma can be typed, which rules out a minus sign or a dot.
            editText.keyListener = DigitsKeyListener.getInstance(AMOUNT_NUMBER_DIGITS)
            editText.setDecimalDigits(2, 2)
            editText.allowZeroValue()
            editText.enableTwoDecimals()
        }

        // Summary
        val summary = view.findViewById<View>(R.id.cc_accounts_summary_layout)
        summaryLabelView = summary.findViewById(R.id.cc_accounts_txt_label)
        amountValueView = summary.findViewById(R.id.cc_accounts_txt_value)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so an SCA message stored for this screen and instanceId is picked
        // up whenever the fragment becomes active again.
        loadScaMessage()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onViewCreated, so tanLayoutController exists when its state is restored.
        // Because getInt defaults to 0, a saved bundle without the key yields 0 rather than null.
        super.onActivityCreated(savedInstanceState)
        // Restore complete form's tan state
        tanLayoutController?.restoreState(savedInstanceState)
        // Restore view flipper position
        savedViewFlipperPos = savedInstanceState?.getInt(ARG_VIEW_FLIPPER_POS, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Storing FLIPPER_VIEW_CONFIRM (1) here is what lets executeInitialNetworkRequests reopen
        // the confirmation step after recreation.
        outState.putInt(ARG_VIEW_FLIPPER_POS, mViewFlipper.displayedChild)
        tanLayoutController?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Undoes the register call from onViewCreated, so the next onViewCreated can build and
     * register a fresh controller.
     */
    override fun onDestroyView() {
        // Unregister tan layout controller
        tanLayoutController?.unregister()
        // Clear complete form's tan state
        tanLayoutController?.resetTanInput()
        super.onDestroyView()
    }

    override fun onLoadingStarted() {
        presenter?.onBackPressed()
    }

    override fun setLoading(show: Boolean) {
        // The returned dialog is kept so dismissProgressDialog can dismiss it.
        progressDialog = UiAlertUtility.showProgressDialog(childFragmentManager, show, "")
    }

    /**
     * Shown through the activity's fragment manager instead of childFragmentManager, so the dialog
     * is not tied to this fragment's child manager.
     */
    override fun showAccountsUnavailableError() {
        val message = getString(R.string.cc_general_error)
        UiAlertUtility.showErrorDialogWithDismiss(
            message,
            activity?.supportFragmentManager
        )
    }

    override fun goBackOneStep() {
        showPreviousStep()
    }

    override fun executeInitialNetworkRequests() {
        // This is null when there was no saved state. Only a restored confirmation position skips
        // loading limits. That case reuses showConfirmationStep, which advances the flipper and refreshes
        // limits instead.
        if (savedViewFlipperPos == null || savedViewFlipperPos != FLIPPER_VIEW_CONFIRM) {
            // For example, with no saved state or a restored index of 0 this call runs, while a
            // restored index of 1 takes the else branch.
            presenter?.loadLimits()
        } else {
            showConfirmationStep()
        }
    }

    /**
     * Dismisses the dialog last stored by setLoading; does nothing if setLoading has not run yet.
     */
    override fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Copies the property into a local so the null check covers the dismiss call, then clears the
     * field so a second call does nothing.
     */
    override fun dismissTanWindow() {
        val tanWindow = this.tanWindow
        if (tanWindow != null) {
            tanWindow.dismiss()
            this@CashtransferLimitChangeFragment.tanWindow = null
        }
    }

    override fun requestAuthenticationNonce() {
        tanLayoutController?.requestAuthenticationNonce()
    }

    /**
     * An empty code shows the general error and returns without opening a window. Otherwise a
     * QRCodeWindow is shown in childFragmentManager, tagged with the class's simple name.
     */
    override fun showQrCode(qrCode: String) {
        if (StringUtils.isEmpty(qrCode)) {
            val message = getString(R.string.cc_general_error)
            UiAlertUtility.showErrorDialog(
                message,
                childFragmentManager
            )
            return
        }
        val title = QRCodeWindow.newInstance(
            qrCode,
            null,
            getString(R.string.cc_accounts_current_status_cashtransfer_limit_change)
        )
        title.setUseChildManager<QRCodeWindow>(true)
        title.show(childFragmentManager, QRCodeWindow::class.java.simpleName)
    }

    /**
     * The app-to-app and manual-scan actions both request REQ_QRCODE without a TAN and differ only
     * in ScaCallType; any other action is ignored.
     */
    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP -> submitRequest(
                CBServiceOperationMode.REQ_QRCODE,
                null,
                ScaCallType.APP_TO_APP
            )
            ScaInvocationLayout.ScaAction.QR_CODE -> submitRequest(
                CBServiceOperationMode.REQ_QRCODE,
                null,
                ScaCallType.MANUAL_QR_SCAN
            )
            else -> Unit
        }
    }

    override fun onTanConfirmed(window: CCModalWindowFragment, tan: String, amount: String?) {
        // The window is kept so dismissTanWindow can dismiss it after the request completes.
        tanWindow = window
        submitRequest(CBServiceOperationMode.EXEC, tan)
    }

    override fun onTanInputReset() {
        val message = getString(R.string.cc_accounts_sca_error_hint)
        UiAlertUtility.showErrorDialogWithDismiss(
            message,
            activity?.supportFragmentManager
        )
    }

    override fun onTanSubmitted(tan: String) {
        submitRequest(CBServiceOperationMode.EXEC, tan)
    }

    override fun onNonceReceived(nonce: String) {
        presenter?.selectAccount(nonce)
    }

    override fun onNonceFailure() {
        presenter?.onNextClicked()
    }

    override fun onServiceError(errorText: String?) {
        presenter?.setAccountNumber(errorText)
    }

    /**
     * A resend repeats the app-to-app SCA request through onScaInvoke.
     */
    override fun onResendRequested() {
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

    override fun onLegacyTanSubmitted(inputTan: String) {
        submitRequest(CBServiceOperationMode.EXEC, inputTan)
    }

    /**
     * Asks for REQ_MTAN without a TAN; this is the resend path of the legacy TAN input.
     */
    override fun onLegacyResendClicked() {
        submitRequest(CBServiceOperationMode.REQ_MTAN)
    }

    /**
     * Opens the SCA screen keyed by this screen type and instanceId; loadScaMessage reads
     * ScaMessageHandler under the same pair on resume.
     */
    override fun showScaScreen(nonce: String, reference: String?) {
        ScaHelper.showScaScreen(
            childFragmentManager,
            ScaScreenType.CASH_TRANSFER_LIMIT_CHANGE,
            instanceId,
            reference,
            nonce
        )
    }

    override fun onSystemError(message: String?) {
        presenter?.setReference(message)
    }

    /**
     * Show next step of the view flipper and the pipeline
     */
    private fun showNextStep() {
        mViewFlipper.showNext()
        mPipelineLayout.next()
    }

    /**
     * Show previous step of the view flipper and the pipeline
     */
    private fun showPreviousStep() {
        mViewFlipper.showPrevious()
        mPipelineLayout.previous()
    }

    /**
     * isChecked is forced non-null, so this throws if the checkbox was not found. An unchecked box
     * shows the mandatory-terms message through showError and returns false.
     */
    private fun validateCheckBox(): Boolean {
        val validTerms = confirmCheckBox?.isChecked!!
        return if (!validTerms) {
            showError(context?.getString(R.string.cc_accounts_confirmation_mandatory_terms)!!)
            false
        } else {
            true
        }
    }

    /**
     * Valid when the value from getTextViewTrimmed is non-null and non-empty. The same emptiness
     * goes to setFocusBackground. For example, "12,50" returns true and passes false, while an
     * empty field returns false and passes true.
     */
    private fun validateAmount(): Boolean {
        val amount = amountEditText?.getTextViewTrimmed()
        val isValid = !(amount == null || amount.isEmpty())
        CoreUiUtility.setFocusBackground(amountEditText, amount.isNullOrEmpty())
        return isValid
    }

    /**
     * Every request to presenter.submitLimitChange goes through here. VALIDATE comes from the send
     * button, EXEC carries a TAN, REQ_QRCODE carries an ScaCallType and REQ_MTAN is the legacy
     * resend. The amount is parsed from the field again on each call and forced non-null, so a
     * null result from parseDecimal throws here.
     */
    private fun submitRequest(
        serviceOperationMode: CBServiceOperationMode,
        tan: String? = null,
        scaCallType: ScaCallType? = null
    ) {
        val amount = UiUtility.parseDecimal(amountEditText)
        // Submit authorisation order
        presenter?.submitLimitChange(
            tan,
            serviceOperationMode,
            amount!!,
            scaCallType
        )
    }

    companion object {
        /**
         * Index of the confirmation child in the ViewFlipper, compared against both displayedChild
         * and the restored position.
         */
        private const val FLIPPER_VIEW_CONFIRM = 1
        private const val ARG_VIEW_FLIPPER_POS = "viewFlipperPos"
        private const val AMOUNT_NUMBER_DIGITS = "0123456789,"
        private const val ACCOUNT_NUMBER = "ACCOUNT_NUMBER"

        /**
         * Puts the account number into the arguments bundle, which Android keeps across fragment
         * recreation; onCreate reads it back.
         */
        @JvmStatic
        fun newInstance(accountNumber: String): CashtransferLimitChangeFragment =
            CashtransferLimitChangeFragment().apply {
                arguments = Bundle().apply {
                    putString(ACCOUNT_NUMBER, accountNumber)
                    setCancelable2(false)
                }
            }

        /**
         * Builds the presenter from AccountsServiceFactory, AppConfiguration and AppExecutors; the
         * background executor is passed before the UI executor.
         */
        fun createPresenter(accountNumber: String?): CashtransferLimitChangeContract.Presenter {
            val accountServices = AccountsServiceFactory.accountServices
            val appIdentifier = AppConfiguration.appIdentifier
            val uiExecutor = AppExecutors.uiExecutor
            val backgroundExecutor = AppExecutors.backgroundExecutor
            return CashtransferLimitChangePresenter(
                accountServices,
                accountNumber,
                appIdentifier,
                backgroundExecutor,
                uiExecutor
            )
        }
    }
}
