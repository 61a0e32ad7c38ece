/*
 * Shows one bank account's details as a modal list of label/value rows and hands the edit-limit
 * and reference-account actions to the parent fragment. The account travels in the arguments
 * bundle; onViewCreated builds the presenter once and attaches this view, and
 * executeInitialNetworkRequests starts loading. The presenter then drives the screen through
 * setActivityIndicator, showLabelValuePairs and showError. The binding exists only from
 * onCreateView to onDestroyView, while the presenter outlives the view and is detached and
 * re-attached with it.
 */
package de.melretix.bankingui.accounts.details.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.bankingui.accounts.details.contract.AccountDetailsContract
import de.melretix.bankingui.accounts.details.presenter.AccountDetailsPresenter
import de.melretix.bankingui.accounts.details.view.helper.AccountDetailsAdapter
import de.melretix.bankingui.accounts.model.BankAccount
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.AccountDetailsFragmentBinding
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.model.LabelValuePair
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.module.accounts.impl.BankingFacadeImpl
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import java.util.Locale

class AccountDetailsFragment :
    CCModalWindowFragment(),
    AccountDetailsContract.View,
    AccountDetailsAdapter.NavigationListener,
    ICCTrackingScreenData {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws outside that window.
     */
    private var binding: AccountDetailsFragmentBinding? = null
    /**
     * Kept across view recreation, so onViewCreated builds it only while it is still null.
     */
    private var presenter: AccountDetailsContract.Presenter? = null


    companion object {

        private const val BUNDLE_ARG_BANK_ACCOUNT = "BUNDLE_ARG_BANK_ACCOUNT"

        /**
         * Stores the account as a Parcelable argument, so getBankAccount can read it back whenever
         * the fragment is recreated from its arguments.
         */
        fun newInstance(account: BankAccount): AccountDetailsFragment {
            val args = Bundle().apply {
                putParcelable(BUNDLE_ARG_BANK_ACCOUNT, account)
            }
            return AccountDetailsFragment().apply {
                arguments = args
            }
        }

        /**
         * Passes the configuration, the banking facade, the row mapper and the UI and background
         * executors to the presenter.
         */
        private fun buildPresenter(mapper: AccountDetailsVmMapper): AccountDetailsContract.Presenter {
            return AccountDetailsPresenter(
                AppConfiguration,
                BankingFacadeImpl(),
                mapper,
                AppExecutors.uiExecutor,
                AppExecutors.backgroundExecutor,
            )
        }
    }

    /**
     * Does nothing if the arguments hold no account or the presenter was never built.
     */
    private fun loadAccountDetails() {
        getBankAccount()?.run {
            presenter?.startPresenting(accountNo, accountTypeDesc, bicOpponent)
        }
    }

    private fun getDetailsAdapter(): AccountDetailsAdapter? {
        // Null when initializeViews found no context and set no adapter.
        return getBinding().detailsList.adapter as? AccountDetailsAdapter
    }

    private fun getBankAccount(): BankAccount? =
        arguments?.getParcelable(BUNDLE_ARG_BANK_ACCOUNT)

    private fun getBinding(): AccountDetailsFragmentBinding = binding!!

    private fun getNavigationListener(): AccountDetailsContract.NavigationListener? =
        parentFragment as? AccountDetailsContract.NavigationListener

    /**
     * Forwards to onEditDispositionLimit with the presenter's overdraft limit; if the account,
     * limit or parent listener is missing, nothing is forwarded, but the modal is still dismissed.
     */
    private fun onTransferClicked() {
        getBankAccount()?.let { account ->
            presenter?.getOverdraftLimit()?.let { limit ->
                getNavigationListener()?.onEditDispositionLimit(account, limit)
            }
        }
        dismiss()
    }

    /**
     * Same pattern as onTransferClicked, but forwards the overdraft limit to onEditTransferLimit.
     */
    private fun onOrderClicked() {
        getBankAccount()?.let { account ->
            presenter?.getOverdraftLimit()?.let { limit ->
                getNavigationListener()?.onEditTransferLimit(account, limit)
            }
        }
        dismiss()
    }

    /**
     * Uses the cash transfer limit rather than the overdraft limit, forwarding to
     * onEditCreditCardLimit.
     */
    private fun onWithdrawClicked() {
        getBankAccount()?.let { account ->
            presenter?.getCashTransferLimit()?.let { limit ->
                getNavigationListener()?.onEditCreditCardLimit(account, limit)
            }
        }
        dismiss()
    }

    private fun shareAccount(account: BankAccount) {
        context?.run {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    "${account.accountOwner}\nIBAN: ${account.iban}\nBIC: ${account.bicOpponent}" +
                            "\n${account.bankName.toUpperCase(Locale.getDefault())}"
                )
                type = "text/plain"
            }
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    this@AccountDetailsFragment.getString(R.string.account_details_share_chooser_title)
                )
            )
        }
    }

    private fun trackShareButtonAction() {
        // No event is sent unless the parent fragment implements AnalyticsProvider.
        val tracking = (parentFragment as? AnalyticsProvider)?.tracking
        tracking?.trackTouchedOrPressed(object : ICCTrackingActionDataForTouchedOrPressed {
            override val screenName: String get() = "MeineFinanzen:Account:Detail"
            override val actionName: String get() = "ShareAccountDataFromDetails"
        })
    }

    private fun initializeViews() {
        getBinding().headerLayout.run {
            backButton.hide()
            titleText.setText(R.string.account_details_title)
            closeButton.setOnSafeClickListener {
                dismiss()
            }
        }
        getBinding().detailsList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Without a context no adapter is set, and later showLabelValuePairs calls do nothing.
            adapter = this@AccountDetailsFragment.context?.let {
                AccountDetailsAdapter(it, this@AccountDetailsFragment)
            }
        }
    }

    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        getBinding().errorText.show()
    }


    // region LABEL_VALUE_PAIR_NAVIGATION

    override fun onIbanClicked(numberToCall: String) {
        // The value passed as numberToCall is handed on as the selected reference account.
        getNavigationListener()?.onReferenceAccountSelected(numberToCall)
    }

    override fun onInfoIconClicked(message: String) {
        // Uses the child fragment manager, so the dialog belongs to this modal; the title is
        // empty.
        UiAlertUtility.showInfoDialog("", message, childFragmentManager)
    }

    override fun onEditTransferLimitClicked() {
        onOrderClicked()
    }

    override fun onEditDispositionLimitClicked() {
        onTransferClicked()
    }

    override fun onEditCreditCardLimitClicked() {
        onWithdrawClicked()
    }
    // endregion

    override fun showLabelValuePairs(properties: List<LabelValuePair>) {
        getDetailsAdapter()?.run {
            addItems(properties)
            // Marks positions 0 to size minus one; for 5 pairs that is positions 0 through 4.
            notifyItemRangeChanged(0, properties.size)

            // Needed because setActivityIndicator hides the list on every call, whatever isLoading
            // is.
            getBinding().detailsList.fadeIn {
            }
        }
    }

    override fun onShareBankInfoClicked() {
        getBankAccount()?.run {
            shareAccount(this)
        }
        trackShareButtonAction()
    }

    override fun setActivityIndicator(isLoading: Boolean) {
        // Both the list and the error text are hidden first, so a new load or its end clears an
        // earlier result or error.
        getBinding().detailsList.hide()
        getBinding().errorText.hide()

        if (isLoading) getBinding().progressView.show() else getBinding().progressView.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must come before initializeViews, since getBinding asserts the binding is not null.
        binding = AccountDetailsFragmentBinding.inflate(inflater, container, false)

        initializeViews()

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            // The mapper takes the first view's context and the account from the arguments; no
            // presenter is built without an account.
            getBankAccount()?.run {
                presenter = buildPresenter(
                    AccountDetailsVmMapper(
                        view.context,
                        this
                    )
                )
            }
        }
        // Runs on every view creation, pairing with detachView in onDestroyView.
        presenter?.attachView(this)
    }

    override fun executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests()
        loadAccountDetails()
    }

    override fun isBackBlocked(): Boolean {
        // Back always closes the modal, and the superclass still decides the return value.
        dismiss()
        return super.isBackBlocked()
    }

    override val screenName: String get() {
        return "MeineFinanzen:Account:Detail"
    }

    override val section: String? get() {
        return null
    }

    override fun onDestroyView() {
        // Cleared before detaching, so getBinding throws in any view callback that still arrives
        // after this point.
        binding = null
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed; onPause unregisters before the superclass call, keeping
        // the pair balanced.
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
    }

    override fun onPause() {
        CCEventBusWrapperImpl.getInstance().unregisterSubscriber(this)
        super.onPause()
    }

    /**
     * Must be implemented by the parent fragment for the share action to be tracked.
     */
    interface AnalyticsProvider {
        val tracking: ICCTracking
    }
}
