/*
 * Shows the accounts of an account-information consent and lets the user pick an access level for
 * each before confirming. newInstance stores the consent in the fragment arguments. onViewCreated
 * attaches this view to the presenter, sets up the list, and asks the presenter for the consent
 * details; the presenter then answers through showAccounts, the error and loading methods, or
 * showValidatedConsent. The listener callbacks change the accessLevel of the shown account objects
 * in place, and each change refreshes the select-all label and redraws the list.
 */
package de.melretix.tpp.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.R
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.account.contract.AccountInformationContract
import de.melretix.tpp.account.presenter.AccountInformationPresenter
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.tpp.databinding.AccountInformationFragmentBinding
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.service.factory.TppServiceFactory

import kotlinx.coroutines.Dispatchers

class AccountInformationFragment : Fragment(), AccountInformationContract.View,
    AccountsInformationListAdapter.OnAccessLevelChangeListener {

    private var _binding: AccountInformationFragmentBinding? = null
    /**
     * Kept across view recreation, so onCreateView builds it only once. It stays null when the
     * factory gives no consents facade, and every presenter call is then skipped.
     */
    private var presenter: AccountInformationContract.Presenter? = null
    private var consent: AisTppConsent? = null
    /**
     * Null until showAccounts runs.
     */
    private var accounts: MutableList<TppCustomerAccountBm>? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {

        private const val AIS_CONSENT: String = "AIS_CONSENT"

        fun newInstance(consent: AisTppConsent): AccountInformationFragment {
            return AccountInformationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(AIS_CONSENT, consent)
                }
            }
        }

        private fun buildPresenter(): AccountInformationContract.Presenter? {
            return TppServiceFactory.getConsentsFacade()?.let { consentsFacade ->
                AccountInformationPresenter(
                    consentsFacade = consentsFacade,
                    configuration = TppAppConfiguration,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AccountInformationFragmentBinding.inflate(inflater, container, false)

        if (presenter == null) {
            presenter = buildPresenter()
        }

        return binding.root
    }

    override fun onDestroyView() {
        presenter?.detachView()
        // Dropping the binding keeps the destroyed view hierarchy from being held by this
        // fragment.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before showConsentDetails below, and initViews runs before that call, so the
        // adapter that showAccounts fills already exists.
        presenter?.attachView(this)

        consent = this.arguments?.getParcelable(AIS_CONSENT)

        initViews()

        consent?.let { consent -> presenter?.showConsentDetails(consent) }
    }

    private fun initViews() {

        // Dedicated-account consents get their own title and an adapter marked as editable; other
        // request types and a missing consent get the other title and a non-editable adapter.
        val title = when (consent?.aisRequestType) {
            TppAisRequestType.DEDICATED_ACCOUNTS -> getString(R.string.m0)
            else -> getString(R.string.l0)
        }
        (parentFragment as? TppModalContainerFragment)?.configureHeader(true, title)

        context?.let { ctx ->
            binding.list.adapter = AccountsInformationListAdapter(
                context = ctx,
                listener = this,
                accessLevelEditable = consent?.aisRequestType == TppAisRequestType.DEDICATED_ACCOUNTS)

            binding.list.layoutManager = LinearLayoutManager(context)
            binding.list.addItemDecoration(DividerItemDecoration(context, (binding.list.layoutManager as LinearLayoutManager).orientation))
        }

        binding.tppInfo.infoTextTitle.hide()
        binding.tppInfo.infoText.text = getString(R.string.l, consent?.validUntilDate)

        binding.actionButton.setOnClickListener {
            onConfirmClick(it)
        }

        // Only hidden; its click listener below is still set.
        if (consent?.aisRequestType == TppAisRequestType.DEDICATED_ACCOUNTS) {
            binding.accountsSelectAll.hide()
        }

        binding.accountsSelectAll.setOnClickListener {
            onSelectAllClick(it)
        }
    }

    private fun onSelectAllClick(view: View) {
        // Clears every level when all accounts already have one, and otherwise grants
        // BALANCE_AND_TURNOVER to all. With 3 accounts of which 2 are selected, 2 != 3, so all
        // three get BALANCE_AND_TURNOVER, and a second click clears them. An empty or null list
        // counts as all selected.
        if (accounts?.count { account -> account.accessLevel != null } == accounts?.size) {
            accounts?.onEach { account -> account.accessLevel = null }
        } else {
            accounts?.onEach { account -> account.accessLevel = AccessLevel.BALANCE_AND_TURNOVER }
        }

        updateSelectAllText()
        binding.list.adapter?.notifyDataSetChanged()
    }

    private fun onConfirmClick(view: View) {
        consent?.let { consent -> presenter?.validateAndProceed(consent) }
    }

    override fun showAccounts(userAccounts: List<TppCustomerAccountBm>) {
        // An ArrayList is kept as is; any other List implementation is copied into a mutable list.
        // The listener methods below change these same objects in place.
        this.accounts = (userAccounts as? ArrayList<TppCustomerAccountBm>) ?: userAccounts.toMutableList()
        (binding.list.adapter as AccountsInformationListAdapter?)?.let { adapter ->
            adapter.clearAccounts()
            adapter.addAccounts(userAccounts)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showErrorMessage(errorMessage: String?) {
        // A null or blank message falls back to a generic error text.
        if (errorMessage.isNullOrBlank()) {
            UiAlertUtility.showErrorDialog(getString(R.string.p), childFragmentManager)
        } else {
            UiAlertUtility.showErrorDialog(errorMessage, childFragmentManager)
        }
    }

    override fun setActivityIndicator(shouldShow: Boolean) {
        if (shouldShow) binding.actionButton.startLoading()
        else binding.actionButton.stopLoading()
    }

    override fun showValidatedConsent(validatedConsent: AisTppConsent) {
        // The overview replaces this fragment in the container and goes on the back stack, so
        // going back returns here. requireFragmentManager throws when the fragment is not
        // attached.
        AccountInformationOverviewFragment.newInstance(validatedConsent).let {
            requireFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, it, null)
                    .addToBackStack(AccountInformationOverviewFragment.javaClass.name)
                    .commit()
        }
    }

    override fun showNoAccessibleAccounts() {
        UiAlertUtility.showErrorDialog(getString(R.string.m), childFragmentManager)
    }

    /**
     * Nothing in this class re-enables the button or the parent's confirmation afterwards.
     */
    override fun showAccountErrors() {
        (parentFragment as? TppModalContainerFragment)?.disableConfirmation()
        binding.accountsWithErrorDescription.show()
        binding.accountsWithErrorDescriptionStaticMessage.show()
        binding.actionButton.isEnabled = false
    }

    /**
     * Turning access on resets the account to ACCOUNTS and drops any balance or turnover right.
     * Turning it off sets null, which select all counts as unselected.
     */
    override fun onAccessChanged(account: TppCustomerAccountBm, isAccess: Boolean) {
        if (isAccess) {
            account.accessLevel = AccessLevel.ACCOUNTS
        } else {
            account.accessLevel = null
        }

        updateSelectAllText()
        binding.list.adapter?.notifyDataSetChanged()
    }

    /**
     * Adds or removes the balance right and keeps the turnover right. TURNOVER plus balance gives
     * BALANCE_AND_TURNOVER, and removing balance from that gives TURNOVER again. A null level is
     * left as it is, so balance cannot be granted to an account without access.
     */
    override fun onBalanceAccessChanged(account: TppCustomerAccountBm, isBalanceSelected: Boolean) {
        if (isBalanceSelected) {
            when (account.accessLevel) {
                AccessLevel.ACCOUNTS -> account.accessLevel = AccessLevel.BALANCE
                AccessLevel.TURNOVER -> account.accessLevel = AccessLevel.BALANCE_AND_TURNOVER
                else -> {}
            }
        } else {
            when (account.accessLevel) {
                AccessLevel.BALANCE -> account.accessLevel = AccessLevel.ACCOUNTS
                AccessLevel.BALANCE_AND_TURNOVER -> account.accessLevel = AccessLevel.TURNOVER
                else -> {}
            }
        }

        updateSelectAllText()
        binding.list.adapter?.notifyDataSetChanged()
    }

    /**
     * Mirrors the balance handler: BALANCE plus turnover gives BALANCE_AND_TURNOVER, and clearing
     * turnover from TURNOVER falls back to ACCOUNTS. A null level stays null.
     */
    override fun onTurnoverAccessChanged(account: TppCustomerAccountBm, isTurnoverSelected: Boolean) {
        if (isTurnoverSelected) {
            when (account.accessLevel) {
                AccessLevel.ACCOUNTS -> account.accessLevel = AccessLevel.TURNOVER
                AccessLevel.BALANCE -> account.accessLevel = AccessLevel.BALANCE_AND_TURNOVER
                else -> {}
            }
        } else {
            when (account.accessLevel) {
                AccessLevel.TURNOVER -> account.accessLevel = AccessLevel.ACCOUNTS
                AccessLevel.BALANCE_AND_TURNOVER -> account.accessLevel = AccessLevel.BALANCE
                else -> {}
            }
        }

        updateSelectAllText()
        binding.list.adapter?.notifyDataSetChanged()
    }

    /**
     * Chooses one label when every account has a level and the other when any lacks one, in step
     * with what onSelectAllClick does next. When accounts is still null, both sides are null and
     * compare equal.
     */
    private fun updateSelectAllText() {
        val selectedAccountCount = accounts?.count { account -> account.accessLevel != null }

        binding.accountsSelectAll.setText(
            if (selectedAccountCount == accounts?.size)
                R.string.e else R.string.f
        )
    }
}
