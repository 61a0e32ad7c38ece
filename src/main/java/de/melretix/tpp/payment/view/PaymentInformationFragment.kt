/*
 * Shows a payment-initiation consent passed in the fragment arguments, lets the user pick a debit
 * account, and sends the confirmed consent on. onCreate reads the consent, onCreateView builds a
 * presenter, and onViewCreated attaches the view and hands the consent to the presenter. The
 * presenter-facing View methods fill the layout. Account choice goes through a
 * PaymentAccountsFragment on the back stack: its click pops back, stores selectedAccount, and
 * onResume redraws it. Confirming copies that account into the consent for the presenter. The
 * consent, accounts, selection and the selection flag live on the fragment, so they survive the
 * view being destroyed and rebuilt while on the back stack.
 */
package de.melretix.tpp.payment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.tpp.R
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.tpp.databinding.PaymentInformationFragmentBinding
import de.melretix.tpp.payment.contract.PaymentInformationContract
import de.melretix.tpp.payment.model.ChargeBearerVm
import de.melretix.tpp.payment.model.ExecutionDaysVm
import de.melretix.tpp.payment.model.ExecutionFrequencyVm
import de.melretix.tpp.payment.model.ExecutionPeriodicityVm
import de.melretix.tpp.payment.model.PaymentAccount
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TppPaymentTypeVm
import de.melretix.tpp.payment.model.TransactionType
import de.melretix.tpp.payment.presenter.PaymentInformationPresenter
import de.melretix.tpp.service.factory.TppServiceFactory
import kotlinx.coroutines.Dispatchers

class PaymentInformationFragment : Fragment(), PaymentInformationContract.View,
    PaymentAccountsListAdapter.OnItemClickListener {

    /**
     * Backing field for `binding`; it is non-null only between onCreateView and onDestroyView, and
     * `binding` throws outside that span.
     */
    private var _binding: PaymentInformationFragmentBinding? = null
    /**
     * Stays null when createPresenter finds no consents facade; every use goes through `?.`, so
     * the screen then shows and sends nothing.
     */
    private var presenter: PaymentInformationContract.Presenter? = null
    /**
     * Read from the arguments in onCreate, given a debit account in onConfirmClick, and replaced
     * in showConsentDetails by a copy that can no longer change its debit account.
     */
    private var consent: PisTppConsent? = null
    /**
     * Only replaced when a non-empty list arrives, and always stored as an ArrayList so the cast
     * in onAccountsClick matches.
     */
    private var accounts: List<PaymentAccount>? = null
    /**
     * Set by onAccountClick and shown again in onResume; onConfirmClick writes it into the consent
     * as the debit account.
     */
    private var selectedAccount: PaymentAccount? = null
    /**
     * Set to true the first time account selection is shown and never cleared. It keeps the
     * selection header title and is passed on to the overview fragment.
     */
    private var isAccountsSelectionVisible: Boolean = false

    // ########################################
    // ############    Lifecycle    ###########
    // ########################################
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate rather than onCreateView, so the consent is read once per fragment
        // instance and not again on each view rebuild.
        consent = readConsentArgument()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PaymentInformationFragmentBinding.inflate(inflater, container, false)
        // onCreateView runs again when the fragment returns from the back stack, so the previous
        // presenter is torn down before a new one replaces it.
        presenter?.onDestroy()
        presenter = createPresenter()

        return binding.root
    }

    override fun onDestroy() {
        // The presenter of the last view is also torn down here when the fragment itself goes
        // away.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaching before the binding is cleared matters: a View callback reaching this fragment
        // after `_binding` is null would throw in `binding`.
        presenter?.detachView()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as? TppModalContainerFragment)?.configureHeader(
            true,
            getString(R.string.tpp_payment_header_title)
        )
        // The view is attached before the consent is handed over, so callbacks triggered by
        // onConsentConfirmed have a view to draw on. Because this runs on every view creation, the
        // stored consent is resent after returning from the back stack.
        presenter?.attachView(this)
        consent?.let { presenter?.onConsentConfirmed(it) }

        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // The chosen account arrives in onAccountClick while this view is being rebuilt, so it is
        // written into the account field here once the fragment is resumed.
        selectedAccount?.let { showAccount(it) }
    }

    // ########################################
    // ######### User Interaction #############
    // ########################################
    private fun onConfirmClick(view: View?) {
        // Clears the error flag set by showMissingDebitAccountError before a new attempt.
        binding.pisAccountsField.setErrorEnabled(false)
        // Without a consent, confirming does nothing. If no account was picked, the consent keeps
        // whatever debit account it already had.
        consent?.let { consentVm ->
            selectedAccount?.let { consentVm.debitAccount = it }
            presenter?.onConsentSelected(consentVm)
        }
    }

    private fun onToggleDetailsClick(view: View?) {
        // The visibility of amountDescription serves as the toggle state; showDetailFields and
        // hideDetailFields flip the same set of views together with the button label.
        if (binding.amountDescription.visibility == View.VISIBLE) {
            hideDetailFields()
        } else {
            showDetailFields()
        }
    }

    private fun onAccountsClick(view: View?) {
        // `accounts` holds the ArrayList built in setAccountSelectionView.
        val fragment = PaymentAccountsFragment.newInstance(accounts as ArrayList<PaymentAccount>)
        // This fragment receives the pick in onAccountClick.
        fragment.setOnItemClickListener(this)

        // Replacing the container and adding a back stack entry lets onAccountClick return here
        // with popBackStack.
        requireFragmentManager()
            .beginTransaction()
            .replace(R.id.container, fragment, null)
            .addToBackStack(PaymentInformationOverviewFragment::class.java.name)
            .commit()
    }

    // ########################################
    // ########    Helper methods     #########
    // ########################################
    private fun bindClickListeners() {
        binding.confirmButton.setOnClickListener { view -> onConfirmClick(view) }
        binding.showMoreButton.setOnClickListener { view -> onToggleDetailsClick(view) }
        binding.pisAccountsField.setOnClickListener { view -> onAccountsClick(view) }
    }

    private fun bindConsent(consent: PisTppConsent) {
        binding.tppName.text = consent.thirdPartyProviderName
        binding.targetAccountOwner.text = consent.targetAccount.ownerName
        binding.targetAccountNo.text = consent.targetAccount.accountNo
        binding.targetBic.text = consent.targetAccount.bic
        binding.targetBankName.text = consent.targetAccount.bankName
        // For example, a formatted amount of "100.00" and currency "EUR" show as "100.00 EUR".
        binding.amount.text = consent.formattedDebitAmount + " " + consent.currency
        binding.usage.text = consent.purpose

        // bindExecutionDate hides the periodic details. showExecutionPeriodicity reveals them
        // again, but only if it runs after this bind, since a later bindConsent hides them.
        bindExecutionDate(consent)
        bindTransactionType(consent.transactionType, consent.paymentType)
        binding.contentView.fadeIn {}
    }

    private fun bindExecutionDate(consent: PisTppConsent) {
        val paymentType = consent.paymentType
        val executionDate = consent.executionDate

        // Each of the three known payment types inserts the date into its own format string; any
        // other type shows the raw date text.
        when (paymentType) {
            TppPaymentTypeVm.FUTURE_DATED_SINGLE -> {
                binding.executionDate.text = getString(R.string.tpp_payment_execution_date_future_dated, executionDate)
            }
            TppPaymentTypeVm.SINGLE -> {
                binding.executionDate.text = getString(R.string.tpp_payment_execution_date_single, executionDate)
            }
            TppPaymentTypeVm.PERIODIC -> {
                binding.executionDate.text = getString(R.string.tpp_payment_execution_date_periodic, executionDate)
            }
            else -> {
                binding.executionDate.text = executionDate
            }
        }
        binding.periodDetailsView.hide()
    }

    private fun bindTransactionType(transactionType: TransactionType, paymentType: TppPaymentTypeVm) {
        // SEPA transfers hide the fee, the detail fields and the toggle button. Other types
        // collapse the details but keep the toggle and show the fee.
        when (transactionType) {
            TransactionType.SEPA -> {
                val title = when (paymentType) {
                    TppPaymentTypeVm.PERIODIC -> getString(R.string.tpp_payment_title_periodic)
                    TppPaymentTypeVm.FUTURE_DATED_SINGLE -> getString(R.string.tpp_payment_title_future_dated)
                    else -> getString(R.string.tpp_payment_title_single)
                }

                binding.transactionTitle.text = title
                binding.transactionTypeInfo.text = getString(R.string.tpp_payment_transfer_type_sepa)
                binding.transactionFee.hide()
                binding.amountDescription.hide()
                binding.feeRegulations.hide()
                binding.feeRegulationsLabel.hide()
                binding.feeRegulationsDescription.hide()
                binding.showMoreButton.hide()
                binding.bookingInfo.root.hide()
                binding.transactionFee.hide()
            }
            else -> {
                // Besides hiding the fields, this also resets the toggle label to its "show more"
                // text.
                hideDetailFields()

                binding.transactionTitle.text = getString(R.string.tpp_payment_title_other)
                binding.transactionTypeInfo.text = getString(R.string.tpp_payment_transfer_type_other)
                binding.usageLabel.hide()
                binding.usage.hide()
                binding.transactionFee.show()
            }
        }
    }

    private fun bindChargeBearer(chargeBearerVm: ChargeBearerVm?) {
        // A null charge bearer, or any value not listed, falls through to clearing both fee texts.
        // The creditor-side values show no description.
        when (chargeBearerVm) {
            ChargeBearerVm.SHAR -> {
                binding.feeRegulations.setText(R.string.tpp_payment_fee_shared)
                binding.feeRegulationsDescription.setText(R.string.tpp_payment_fee_description)
            }
            ChargeBearerVm.DEBT, ChargeBearerVm.OUR -> {
                binding.feeRegulations.setText(R.string.tpp_payment_fee_debtor)
                binding.feeRegulationsDescription.setText(R.string.tpp_payment_fee_description)
            }
            ChargeBearerVm.CRED, ChargeBearerVm.BEN -> {
                binding.feeRegulations.setText(R.string.tpp_payment_fee_creditor)
                binding.feeRegulationsDescription.text = ""
            }
            else -> {
                binding.feeRegulations.text = ""
                binding.feeRegulationsDescription.text = ""
            }
        }
    }

    /**
     * The link text is built from a format string that embeds the URL. A click anywhere on the
     * view opens that URL in the browser.
     */
    private fun bindHtmlLink() {
        val linkUrl = getString(R.string.tpp_payment_booking_info_url)
        val descriptionView = binding.bookingInfo.description

        descriptionView.isClickable = true
        descriptionView.setHtml(getString(R.string.tpp_payment_booking_info_link, linkUrl), false)
        descriptionView.setOnClickListener { view -> onUrlClick(linkUrl, view) }
    }

    private fun onUrlClick(url: String, view: View) {
        CoreUiUtility.openUrlInBrowser(activity, url)
    }

    private fun showErrorAlert() {
        UiAlertUtility.showErrorDialog(getString(R.string.tpp_payment_error_account_selection), childFragmentManager)
    }

    private fun formatExecutionFrequency(frequencyVm: ExecutionFrequencyVm?): String {
        val frequencies = resources.getStringArray(R.array.tpp_payment_execution_frequencies)
        // The enum's declaration order indexes the string array. For example, the third constant
        // maps to frequencies[2], while null or an absent value gives -1 and an empty string. The
        // array must follow the enum's order.
        val frequencyIndex = ExecutionFrequencyVm.values().indexOf(frequencyVm)

        return if (frequencyIndex >= 0) frequencies[frequencyIndex] else ""
    }

    private fun formatExecutionDay(dayVm: ExecutionDaysVm): String {
        val weekdayNames = resources.getStringArray(R.array.tpp_payment_weekdays)

        // DAY_29, DAY_30 and DAYLAST all show the last-day label, and MONDAY to FRIDAY take array
        // positions 0 to 4. Every other value is formatted as a day of the month from its `day`.
        return when (dayVm) {
            ExecutionDaysVm.DAY_29, ExecutionDaysVm.DAY_30, ExecutionDaysVm.DAYLAST ->
                getString(R.string.tpp_payment_execution_day_last)

            ExecutionDaysVm.MONDAY -> weekdayNames[0]
            ExecutionDaysVm.TUESDAY -> weekdayNames[1]
            ExecutionDaysVm.WEDNESDAY -> weekdayNames[2]
            ExecutionDaysVm.THURSDAY -> weekdayNames[3]
            ExecutionDaysVm.FRIDAY -> weekdayNames[4]
            ExecutionDaysVm.UNKNOWN -> ""

            else -> getString(R.string.tpp_payment_execution_day_of_month, dayVm.day)
        }
    }

    private fun showAccount(account: PaymentAccount) {
        binding.pisAccountsField.setText(account.accountType + " | " + account.accountNo)
    }

    private fun showDetailFields() {
        binding.showMoreButton.text = getString(R.string.tpp_payment_show_less)
        binding.amountDescription.show()
        binding.executionDateLabel.show()
        binding.executionDate.show()
        binding.feeRegulationsLabel.show()
        binding.feeRegulations.show()
        binding.feeRegulationsDescription.show()
    }

    private fun hideDetailFields() {
        binding.showMoreButton.text = getString(R.string.tpp_payment_show_more)
        binding.amountDescription.hide()
        binding.executionDateLabel.hide()
        binding.executionDate.hide()
        binding.feeRegulationsLabel.hide()
        binding.feeRegulations.hide()
        binding.feeRegulationsDescription.hide()
    }

    /**
     * Throws when used before onCreateView or after onDestroyView.
     */
    private val binding: PaymentInformationFragmentBinding get() = _binding!!

    private fun readConsentArgument(): PisTppConsent? =
        arguments?.getParcelable(BUNDLE_ARG_PIS_CONSENT)

    // ###########################################
    // ##  PaymentInformationContract.View impl. ##
    // ###########################################
    override fun setActivityIndicator(visible: Boolean) {
        if (visible) {
            binding.confirmButton.setLoadingViews()
        } else {
            binding.confirmButton.hideLoading()
        }
    }

    override fun showConsentOverview(pisConsent: PisTppConsent) {
        bindConsent(pisConsent)
        bindChargeBearer(pisConsent.chargeBearer)
        bindHtmlLink()
    }

    override fun showConsentDetails(txId: String, pisConsent: PisTppConsent) {
        // The stored copy has debit-account changes switched off and is what onViewCreated resends
        // after returning. The overview fragment receives the unchanged pisConsent.
        this.consent = pisConsent.copy(isDebitAccountChangeable = false)
        val fragment =
            PaymentInformationOverviewFragment.newInstance(txId, pisConsent, isAccountsSelectionVisible)

        requireFragmentManager()
            .beginTransaction()
            .replace(R.id.container, fragment, null)
            .addToBackStack(PaymentInformationOverviewFragment::class.java.name)
            .commit()
    }

    /**
     * The error flag set here is cleared at the start of the next onConfirmClick.
     */
    override fun showMissingDebitAccountError() {
        showErrorAlert()
        binding.pisAccountsField.setErrorEnabled(true)
    }

    override fun showErrorMessage(errorMsg: String?) {
        UiAlertUtility.showErrorDialog(
            if (errorMsg.isNullOrBlank()) getString(R.string.tpp_payment_error_generic) else errorMsg,
            childFragmentManager
        )
    }

    override fun setAccountSelectionView(isVisible: Boolean, availableAccounts: List<PaymentAccount>?) {
        // A null or empty list leaves the previously stored accounts in place.
        if (availableAccounts.isNullOrEmpty().not()) {
            this.accounts = ArrayList(availableAccounts!!)
        }
        val parent = parentFragment as? TppModalContainerFragment
        if (isVisible) {
            // Once set, this flag keeps the header on the selection title even when a later call
            // hides the selection.
            isAccountsSelectionVisible = true
            binding.debitAccountView.root.hide()
            binding.pisAccountsHeadline.show()
            binding.pisAccountsField.show()
            binding.infoDescription.text = getString(R.string.tpp_payment_accounts_info)
            binding.infoDescription.show()
            binding.infoTitle.text = getString(R.string.tpp_payment_title_select_account)

            parent?.configureHeader(true, getString(R.string.tpp_payment_title_select_account))
        } else {
            binding.debitAccountView.root.show()
            binding.pisAccountsHeadline.hide()
            binding.pisAccountsField.hide()
            binding.infoDescription.hide()
            binding.infoTitle.text = getString(R.string.tpp_payment_account_info_title)

            parent?.configureHeader(true,
                if (isAccountsSelectionVisible) getString(R.string.tpp_payment_title_select_account) else getString(R.string.tpp_payment_header_title)
            )
        }
    }

    override fun showAccountInfo() {
        (parentFragment as? TppModalContainerFragment)?.configureHeader(true, getString(R.string.tpp_payment_header_title))
        binding.layoutAccountInfo.show()
    }

    override fun hideAccountInfo() {
        (parentFragment as? TppModalContainerFragment)?.configureHeader(true, getString(R.string.tpp_payment_header_title_without_account))
        binding.layoutAccountInfo.hide()
    }

    override fun showTransferDetails(accountOwner: String, accountType: String, accountNo: String) {
        binding.debitAccountView.accountOwner.text = accountOwner
        binding.debitAccountView.accountType.text = accountType
        binding.debitAccountView.accountNo.text = accountNo
    }

    override fun showAccountDetails(amountInEur: String, date: String) {
        val text = getString(R.string.tpp_payment_amount_description, amountInEur, date)

        binding.amountDescription.text = text
    }

    override fun showExecutionPeriodicity(periodicity: ExecutionPeriodicityVm) {
        binding.periodStartDate.text = periodicity.startDate
        // A missing end date shows the unlimited label instead.
        binding.periodEndDate.text = periodicity.endDate ?: getString(R.string.tpp_payment_end_date_unlimited)
        binding.periodExecutionDay.text = formatExecutionDay(periodicity.dayOfExecution)
        binding.periodFrequency.text = formatExecutionFrequency(periodicity.frequency)
        binding.periodDetailsView.show()
    }

    override fun showPaymentType(paymentTypeVm: TppPaymentTypeVm, executionDate: String) {
        binding.bookingInfo.title.setText(R.string.tpp_payment_booking_title)
        val bookingText = when (paymentTypeVm) {
            // Only future-dated payments include the execution date in the booking text.
            TppPaymentTypeVm.FUTURE_DATED_SINGLE -> getString(R.string.tpp_payment_booking_text_future_dated, executionDate)
            else -> getString(R.string.tpp_payment_booking_text)
        }

        binding.bookingInfo.description.setText(bookingText)
        binding.bookingInfo.root.show()
    }

    override fun showConsentStatus(pisConsent: PisTppConsent) {
        bindConsent(pisConsent)
    }

    // ########################################
    // ######   OnItemClickListener impl. ######
    // ########################################
    override fun onAccountClick(account: PaymentAccount) {
        // Popping returns to this fragment's rebuilt view, and onResume then shows the stored
        // account.
        fragmentManager?.popBackStack()
        selectedAccount = account
    }

    companion object {

        private const val BUNDLE_ARG_PIS_CONSENT = "BUNDLE_ARG_PIS_CONSENT"

        /**
         * Returns null when the factory offers no consents facade. Otherwise it passes the facade,
         * the app configuration and the IO and Main dispatchers to the presenter.
         */
        private fun createPresenter(): PaymentInformationContract.Presenter? {
            return TppServiceFactory.getConsentsFacade()
                ?.let {
                    PaymentInformationPresenter(it, TppAppConfiguration, Dispatchers.IO, Dispatchers.Main)
                }
        }

        /**
         * The consent goes in as a Parcelable under BUNDLE_ARG_PIS_CONSENT, which
         * readConsentArgument reads back in onCreate.
         */
        fun newInstance(pisConsent: PisTppConsent): PaymentInformationFragment {
            return PaymentInformationFragment()
                .apply {
                    arguments = Bundle().apply { putParcelable(BUNDLE_ARG_PIS_CONSENT, pisConsent) }
                }
        }
    }
}
