/*
 * Collects the details of a money transfer and hands them to a presenter and then to the parent
 * container. createContentView inflates the binding, loads the transfer summary from the arguments
 * and wires the amount check, the date picker and the continue button. onViewCreated creates the
 * presenter once, attaches this view and submits the argument summary. The presenter calls back
 * showConfirmation to fill the account and card labels. Pressing continue copies summaryVm with
 * the current inputs into presenter.updateSummary, and showSummary forwards the result to
 * MoneyTransferContainerFragment.
 */
package de.melretix.bankingui.moneytransfer.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import de.melretix.bankingui.moneytransfer.BankingUiUtility
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferDataEntryContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.bankingui.moneytransfer.presenter.MoneyTransferDataEntryPresenter
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.MoneyTransferDataEntryFragmentBinding
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.DateUtils
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.cards.factory.CardsServiceFactory
import kotlinx.coroutines.Dispatchers
import java.util.Calendar
import java.util.Locale

class MoneyTransferDataEntryFragment : CCBaseFragment(), MoneyTransferDataEntryContract.View,
    DatePickerDialog.OnDateSetListener {

    private var _binding: MoneyTransferDataEntryFragmentBinding? = null
    /**
     * Valid only from createContentView until onDestroyView nulls _binding; reading it outside
     * that window throws because of the non-null assertion.
     */
    private val binding get() = _binding!!
    /**
     * Starts as the argument summary and is replaced by showConfirmation; while it is null,
     * buildSummaryFromInputs returns null and continue does nothing.
     */
    private var summaryVm: MoneyTransferSummaryVm? = null
    private var presenter: MoneyTransferDataEntryContract.Presenter? = null
    /**
     * Holds the chosen execution date; it starts at the current moment and only onDateSet changes
     * it.
     */
    private val calendar = Calendar.getInstance()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initializeViews, which ends by writing the date text into
        // recipientEdit.
        _binding = MoneyTransferDataEntryFragmentBinding.inflate(inflater, container, false)
        summaryVm = readSummaryArgument()
        initializeViews()
        return binding.root
    }

    // Reverts any edit that is neither a plain amount nor an amount followed by the currency
    private val amountWatcher: TextWatcher = object : EditTextWatcher() {
        // Captured before every edit so that a rejected edit can be restored.
        private var previousText: String? = null

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            previousText = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {
            val editableLength: Int = s?.length ?: 0

            s?.let {
                // Empty text is always accepted, so the field can be cleared.
                if (it.isNotEmpty()) {
                    val text = it.toString()
                    // With currency "EUR", "1.234,5 EUR" matches this pattern and "1234" matches
                    // regAmount, but "12,345" matches neither because only two decimals are
                    // allowed. While summaryVm is null, the suffix becomes the text "null".
                    val amountRegex = Regex("((([0-9]+\\.)*[0-9]+,?[0-9]{0,2})|(,[0-9]{0,2})) ${summaryVm?.currency}")
                    val regAmount = Regex("((([0-9]+\\.)*[0-9]+,?[0-9]{0,2})|(,[0-9]{0,2}))")

                    if (!text.matches(amountRegex) && !text.matches(regAmount)) {
                        // The replace runs this watcher again. The restored text was accepted
                        // before, so the second pass leaves it alone.
                        s?.replace(0, editableLength, previousText ?: "")
                    }
                }
            }
        }
    }

    override fun setAccountBalanceVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.accountBalance.show()
        } else {
            binding.accountBalance.hide()
        }
    }

    override fun showInvalidAmount() {
        showError(getString(R.string.V))
        // This error background stays until resetAmountBackground runs on the next continue press.
        binding.amountField.setBackgroundResource(R.drawable.d)
    }

    override fun showSummary(moneyTransferVm: MoneyTransferSummaryVm) {
        (parentFragment as? MoneyTransferContainerFragment)?.onSummaryReceived(moneyTransferVm)
    }

    override fun showConfirmation(moneyTransferVm: MoneyTransferSummaryVm) {
        // Later continue presses copy this presenter-supplied summary rather than the original
        // argument.
        summaryVm = moneyTransferVm
        binding.detailText.text = summaryVm?.displayAccountNumber
        binding.accountBalance.text = "${getString(R.string.d)}: ${summaryVm?.balance} (${summaryVm?.balanceDate})"
        binding.fieldLabelTwo.text = summaryVm?.maskedCardNumber
    }

    private fun resetAmountBackground() {
        binding.amountField.setBackgroundResource(R.drawable.a)
    }

    private fun initializeViews() {
        binding.continueButton.setOnSafeClickListener {
            CCKeyBoardStatus.hideKeyboard(it)
            resetAmountBackground()
            // Nothing reaches the presenter if summaryVm or presenter is null.
            buildSummaryFromInputs()?.let { moneyTransferVm -> presenter?.updateSummary(moneyTransferVm) }
        }

        binding.infoView.infoIcon.hide()
        binding.infoView.textView.text = getString(R.string.p0).parseHtml()
        binding.amountField.addTextChangedListener(amountWatcher)
        // Reformats the amount on every focus gain and loss, using the current summary's currency.
        binding.amountField.setOnFocusChangeListener { _, hasFocus ->
            BankingUiUtility.formatAmount(hasFocus, binding.amountField, summaryVm?.currency)
        }
        binding.iconImage.setOnClickListener {
            UiAlertUtility.showInfoDialog(
                getString(R.string.q0),
                getString(R.string.j0),
                childFragmentManager
            )
        }
        binding.recipientEdit.setOnClickListener {
            activity?.let { activity ->
                Locale.setDefault(Locale.GERMANY)
                resources.configuration.setLocale(Locale.GERMANY)
                DatePickerDialog(activity, this, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).apply {
                    // Inside apply, this is the dialog itself, so both buttons keep the dialog's
                    // own click handling, which reports the date through onDateSet.
                    setButton(DialogInterface.BUTTON_POSITIVE, getString(de.melretix.cbauthenticationui.R.string.v), this)
                    setButton(DialogInterface.BUTTON_NEGATIVE, getString(de.melretix.cbauthenticationui.R.string.l), this)
                    // Past days cannot be picked; today remains selectable.
                    datePicker.minDate = System.currentTimeMillis()
                    datePicker.firstDayOfWeek = Calendar.MONDAY
                    show()
                }
            }
        }
        updateDateText()
    }

    private fun buildSummaryFromInputs(): MoneyTransferSummaryVm? {
        return summaryVm?.copy(
            amount = binding.amountField.text.toString(),
            displayAmount = binding.amountField.text.toString(),
            purpose = binding.referenceEdit.text.toString(),
            date = binding.recipientEdit.text.toString().replace("${getString(R.string.Q)} (", "").replace(")", ""),
            displayDate = binding.recipientEdit.text.toString()
        )
    }

    private fun readSummaryArgument(): MoneyTransferSummaryVm? {
        // The key must match the one written in newInstance.
        return arguments?.getParcelable<MoneyTransferSummaryVm>("BUNDLE_ARG_TRANSFER_SUMMARY")
    }

    override fun showError(message: String?) {
        // A null or empty message falls back to a generic text. The dialog cannot be cancelled, so
        // the user has to press its button.
        CBSimpleDialogFragment()
            .setMessage(message?.takeIf { it.isNotEmpty() } ?: getString(R.string.b))
            .setTitle(context?.getString(R.string.s0))
            .setPositiveText(context?.getString(R.string.l0))
            .apply { isCancelable = false }
            .show(childFragmentManager, null)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // month is zero-based, as both DatePicker and Calendar use it.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        updateDateText()
    }

    // Shows the selected date, prefixed with the "today" label when it is the current day
    private fun updateDateText() {
        var date = CCDateFormatter.formatDate(calendar.time, "dd.MM.yyyy")
        // Only the current day gets the label; any other date shows as plain dd.MM.yyyy.
        if (DateUtils.isSameDay(calendar, Calendar.getInstance())) {
            date = "${getString(R.string.Q)} ($date)"
        }
        binding.recipientEdit.setText(date)
    }

    override fun setActivityIndicator(active: Boolean) {
        // Uses the contract interface's default implementation instead of the one inherited from
        // CCBaseFragment.
        super<MoneyTransferDataEntryContract.View>.setActivityIndicator(active)
    }

    override fun onDestroyView() {
        // The presenter is detached while the binding still exists, so no callback reaches a
        // nulled binding.
        presenter?.detachView()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter survives view recreation. It stays null when createPresenter finds no card
        // services, and then every presenter call is skipped.
        if (presenter == null) {
            presenter = createPresenter()
        }

        presenter?.attachView(this)

        // Runs each time the view is created, so the presenter receives the argument summary again
        // after recreation.
        readSummaryArgument()?.let { moneyTransferVm ->
            presenter?.submitSummary(moneyTransferVm)
        }
    }

    companion object {
        fun newInstance(moneyTransferSummaryVm: MoneyTransferSummaryVm?): MoneyTransferDataEntryFragment {
            val bundle = Bundle()
            val fragment = MoneyTransferDataEntryFragment()
            // A null summary is stored as is; the fragment then shows no account data and continue
            // stays inert.
            bundle.putParcelable("BUNDLE_ARG_TRANSFER_SUMMARY", moneyTransferSummaryVm)
            fragment.arguments = bundle
            return fragment
        }

        private fun createPresenter(): MoneyTransferDataEntryContract.Presenter? {
            val camServices = CardsServiceFactory.getCamServices()
            // Without card services no presenter is built.
            return if (camServices == null) {
                null
            } else {
                MoneyTransferDataEntryPresenter(
                    camServices,
                    AccountsServiceFactory.accountServices,
                    AppConfiguration,
                    Dispatchers.IO,
                    Dispatchers.Main
                )
            }
        }
    }
}
