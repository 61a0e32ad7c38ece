/*
 * Collects an account number and a birth date, passes them to a presenter, and shows whatever the
 * presenter reports back. The continue button converts the displayed date to the format sent to
 * the presenter and submits it together with the application type. The presenter then calls back
 * with validation flags, the loading state, errors, the no-auth-method state, a completion dialog
 * or summary data, which the parent fragment navigates to. The picked date is kept in a shared
 * Calendar field between the picker and the input. The presenter is attached in onViewCreated and
 * detached in onDestroyView, and its work runs on one background thread shared by every instance.
 */
package de.melretix.cbauthenticationui.onlinepin.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.databinding.OpinDataEntryFragmentBinding
import de.melretix.cbauthenticationui.onlinepin.contract.OPinSummaryVm
import de.melretix.cbauthenticationui.onlinepin.contract.OpinDataEntryContract
import de.melretix.cbauthenticationui.onlinepin.contract.OpinNavigationContract
import de.melretix.cbauthenticationui.onlinepin.presenter.OpinDataEntryPresenter
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.module.login.CBLoginFacadeFactory
import de.melretix.module.onlinepin.model.business.ApplicationTypeBm

import java.util.Calendar
import java.util.concurrent.Executors

class OpinDataEntryFragment : CCBaseFragment(), OpinDataEntryContract.View,
    DatePickerDialog.OnDateSetListener {

    /**
     * Set in createContentView. Anything that reads requireBinding before then throws.
     */
    private var binding: OpinDataEntryFragmentBinding? = null
    /**
     * Created only when null in onViewCreated, so a recreated view reattaches to the same
     * presenter.
     */
    private var presenter: OpinDataEntryContract.Presenter? = null
    /**
     * Holds the last picked date and starts at the current time. The picker opens on it, so
     * reopening the picker shows the previous choice.
     */
    private val calendar = Calendar.getInstance()

    private val className: String = OpinDataEntryFragment::class.java.name

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned root is attached by the caller, not here.
        binding = OpinDataEntryFragmentBinding.inflate(inflater, container, false)

        // Must run after binding is assigned, because initializeViews reads requireBinding.
        initializeViews()

        return requireBinding.root
    }

    private fun initializeViews() {
        // The date field is filled by the picker through onDateSet.
        requireBinding.secondInput.setOnClickListener { v -> showDatePicker(v) }

        val continueButton = requireBinding.continueButton
        continueButton.setOnSafeClickListener {
            CCKeyBoardStatus.hideKeyboard(it)
            // Converts the shown text from dd.MM.yyyy to yyyy-MM-dd; for example "24.12.1980"
            // becomes "1980-12-24".
            val birthDate = CCDateFormatter.formatParsedDate(
                DATE_FORMAT,
                DATE_FORMAT_TO_SEND,
                requireBinding.secondInput.text.toString()
            )
            // Before onViewCreated has set a presenter, the tap submits nothing.
            presenter?.submitDataEntry(
                requireBinding.firstInput.text.toString(),
                birthDate,
                resolveApplicationType()
            )
        }

        // Makes the links in the error info clickable.
        requireBinding.authErrorInfo.movementMethod =
            CCCustomLinkMovementMethod.getInstanceForActivity(activity)

        // The error info is rendered as html with the help and order URLs.
        val helpUrl = CBConfigHelper.getInstance()
            .getHandshakeValue("URL_SECURE_PLUS_HELP")
        // The two handshake values fill the string's placeholders in order: help URL first, then
        // order URL.
        val orderUrl = CBConfigHelper.getInstance()
            .getHandshakeValue("BESTELLUNG_VON_ZUGANGSDATEN_PDF_URL")
        requireBinding.authErrorInfo.text =
            getString(R.string.opin_auth_error_info, helpUrl, orderUrl).parseHtml()

        // Stays hidden until showNoAuthMethodError fades it in.
        requireBinding.authErrorInfo.hide()
    }

    /**
     * Returns the application type, WM or normal.
     */
    private fun resolveApplicationType(): ApplicationTypeBm {
        return if (CCConfigBase.isWmApp) ApplicationTypeBm.WM else ApplicationTypeBm.NORMAL
    }

    /**
     * Throws a NullPointerException if read while binding is null.
     */
    private val requireBinding: OpinDataEntryFragmentBinding
        get() = binding!!

    override fun showErrorCode(errorCode: CBBasePresenter.BasicErrorCodes, errorMessage: String?) {
        // A null or blank message falls back to the generic error dialog. Otherwise the given
        // message is shown under the online PIN error title.
        if (errorMessage.isNullOrBlank()) {
            UiAlertUtility.showErrorDialog(
                getString(R.string.error_generic),
                childFragmentManager
            )
        } else {
            UiAlertUtility.showErrorDialogWithListener(
                title = getString(R.string.opin_error_title),
                message = errorMessage,
                fm = childFragmentManager,
                dismissListener = { result -> onAlertResult(result) }
            )
        }
    }

    override fun setActivityIndicator(activityVisible: Boolean) {
        val button = requireBinding.continueButton
        // The continue button doubles as the progress indicator.
        if (activityVisible) {
            button.startLoading()
        } else {
            button.stopLoading()
        }
    }

    private fun onAlertResult(result: Int) {
        // Do not react on this alert.
    }

    /**
     * Shows the Android Date picker to enter the date of the date field.
     */
    private fun showDatePicker(v: View) {
        // Copied to a local value because activity is null when the fragment is detached; in that
        // case no picker is shown.
        val activity = activity
        if (activity != null) {
            val datePickerDialog = DatePickerDialog(
                activity, this, calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            // The dialog itself is the click listener for both buttons, so it handles positive and
            // negative clicks itself instead of this fragment.
            datePickerDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.button_ok),
                datePickerDialog
            )
            datePickerDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.button_cancel),
                datePickerDialog
            )
            // Limits the picker to today or earlier, so no future birth date can be chosen.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }
    }

    /**
     * monthOfYear has the same zero-based range as Calendar.MONTH, so it is stored without
     * adjustment.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        updateDateField()
    }

    /**
     * Is invoked in reaction of a changed date by the Date Picker.
     * Finally applies that date to the user interface entry.
     */
    private fun updateDateField() {
        // For example, 5 March 1990 is shown as "05.03.1990", the same pattern the continue button
        // parses.
        requireBinding.secondInput.setText(
            CCDateFormatter.formatDate(
                calendar.time,
                DATE_FORMAT
            )
        )
    }

    /**
     * The restricted login took the data and the customer has no app to confirm with: the success
     * dialog says that the online PIN comes by post.
     */
    override fun showDataEntryComplete() {
        UiAlertUtility.showInfoDialog(
            getString(R.string.x0), getString(R.string.opin_info_text), childFragmentManager
        )
    }

    override fun showNoAuthMethodError() {
        // Hiding the button stops further submissions while the linked error info is shown.
        requireBinding.continueButton.hide()
        requireBinding.authErrorInfo.fadeIn { }
    }

    override fun setBirthDateValid(isValid: Boolean) {
        // The flags are inverted: a valid value turns the field's error state off.
        requireBinding.secondInput.setErrorEnabled(isValid.not())
    }

    override fun setAccountNumberValid(isValid: Boolean) {
        requireBinding.firstInput.setErrorEnabled(isValid.not())
    }

    /**
     * Passes the date as displayed (dd.MM.yyyy), not the converted form. If the parent fragment
     * does not implement OpinNavigationContract, nothing happens.
     */
    override fun showSummary(
        txId: String,
        crmCustomerNo: String,
        scaInvoke: AuthTypeStatus.ScaInvoke
    ) {
        (parentFragment as? OpinNavigationContract)?.navigateToSummary(
            OPinSummaryVm(
                accountNumber = requireBinding.firstInput.text.toString(),
                birthDate = requireBinding.secondInput.text.toString(),
                txId = txId,
                crmCustomerNo = crmCustomerNo,
                scaInvoke = scaInvoke
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops calling into this view before the view is
        // torn down.
        presenter?.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val DATE_FORMAT = "dd.MM.yyyy"
        private const val DATE_FORMAT_TO_SEND = "yyyy-MM-dd"
        fun newInstance(): OpinDataEntryFragment = OpinDataEntryFragment()

        /**
         * Lives in the companion object, so all fragment instances share it and their tasks run
         * one at a time.
         */
        private val backgroundExecutor = Executors.newSingleThreadExecutor()

        private fun createPresenter(): OpinDataEntryContract.Presenter {
            // The ViewExecutor is given the main looper, the thread on which views must be
            // updated.
            return OpinDataEntryPresenter(
                loginFacade = CBLoginFacadeFactory.loginFacade,
                viewExecutor = ViewExecutor(Looper.getMainLooper()),
                backgroundExecutor = backgroundExecutor
            )
        }
    }
}
