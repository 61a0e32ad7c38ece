/*
 * Lists the accounts of an AIS consent taken from the fragment arguments and runs the SCA step
 * that authorizes that consent. A presenter built from the service factory does the work: the
 * fragment forwards user input to it and receives display calls back through the contract's View
 * methods. That input is a typed TAN, a TAN from the generator window, a request for app-based
 * SCA, or an OTP from a pending SCA message. A TanLayoutController wraps the TAN input view and
 * saves and restores its state. When the presenter calls showConsentOverview, the fragment
 * replaces itself in the container with the confirmation fragment.
 */
package de.melretix.tpp.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.coreui.BaseFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.R
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.account.contract.AccountInformationOverviewContract
import de.melretix.tpp.account.presenter.AccountInformationOverviewPresenter
import de.melretix.tpp.confirmation.view.TppConfirmationFragment
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.tpp.databinding.AccountInformationOverviewFragmentBinding
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.service.factory.TppServiceFactory
import kotlinx.coroutines.Dispatchers

/**
 * Fragment that shows the customer accounts of an AIS consent and handles its SCA.
 */
class AccountInformationOverviewFragment : BaseFragment(),
    AccountInformationOverviewContract.View,
    TanInputLayout.ScaInputListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener {

    /**
     * Held as nullable so the view hierarchy can be released in onDestroyView while the fragment
     * instance lives on.
     */
    private var _binding: AccountInformationOverviewFragmentBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, for example from a presenter
     * callback that arrives once the view is gone.
     */
    private val binding get() = _binding!!

    /**
     * Stays null when the service factory cannot supply either service; every call goes through ?.
     * so the screen then does nothing.
     */
    private var presenter: AccountInformationOverviewContract.Presenter? = null

    /**
     * Assigned in setupTanLayout from onViewCreated; onActivityCreated, onSaveInstanceState and
     * the View callbacks all assume it has been set by then.
     */
    private lateinit var tanController: TanLayoutController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AccountInformationOverviewFragmentBinding
            .inflate(inflater, container, false)

        // Created once per fragment instance, so a recreated view reuses the same presenter.
        if (presenter == null) {
            presenter = createPresenter()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before showConsentDetails so that the presenter's resulting callbacks reach
        // this view.
        presenter?.attachView(this)

        // Null when no consent was put under this key; the list and TAN layout are still set up,
        // but no details are requested.
        val aisConsent = arguments?.getParcelable<AisTppConsent>("AIS_CONSENT")
        setupAccountList(aisConsent)
        aisConsent?.let {
            presenter?.showConsentDetails(aisConsent)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            // Runs after onViewCreated, so the controller already exists when its saved state is
            // restored.
            tanController.restoreState(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so an OTP that arrived while the screen was in the background
        // is still delivered.
        deliverPendingOtp()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tanController.saveState(outState)
    }

    override fun onDestroyView() {
        // Detached before the binding is cleared, so the presenter stops calling into views that
        // are being torn down.
        presenter?.detachView()
        super.onDestroyView()
        _binding = null
    }

    override fun handleScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke) {
        tanController.applyAuthType(scaInvoke)
        binding.contentView.fadeIn {}
    }

    override fun setActivityIndicator(show: Boolean) {
        // The error view is hidden whether the indicator is being shown or hidden.
        binding.errorView.hide()
        if (show) {
            binding.progressView.fadeIn {}
        } else {
            binding.progressView.hide()
        }
    }

    override fun showMessage(message: String?) {
        // An empty message falls back to the AIS-specific default, so showErrorMessage's generic
        // default is never used from here.
        val formattedMessage = if (message.isNullOrEmpty()) {
            getString(R.string.tpp_ais_error_default)
        } else {
            message
        }
        showErrorMessage(formattedMessage)
    }

    override fun onResendRequested() {
        // A resend request is treated like choosing app SCA, asking the presenter to continue
        // again.
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

    override fun showAccounts(userAccounts: List<TppCustomerAccountBm>) {
        (binding.list.adapter as AccountsInformationOverviewListAdapter?)?.apply {
            clearAccounts()
            addAccounts(userAccounts)
            notifyDataSetChanged()
        }
    }

    override fun showConsentOverview(aisConsent: AisTppConsent) {
        tanController.resetTanInput()

        val confirmationFragment = TppConfirmationFragment.newInstance(aisConsent.consentType)
        // Uses the manager that holds this fragment, so the confirmation screen takes this
        // fragment's place in R.id.container under its class name as tag.
        requireFragmentManager()
            .beginTransaction()
            .replace(
                R.id.container,
                confirmationFragment,
                confirmationFragment.javaClass.name
            )
            .commit()
    }

    override fun fillInTan(tan: String) {
        // The pending invocation is applied before the TAN text is set.
        tanController.applyPendingInvoke()
        tanController.setTanText(tan)
    }

    override fun onTanEntered(tan: String) {
        presenter?.onAccountSelected(tan)
    }

    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        // App SCA continues through the presenter, the generator opens a dialog whose TAN returns
        // via onTanSubmitted, and any other action is ignored.
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP -> {
                presenter?.onContinue()
            }
            ScaInvocationLayout.ScaAction.SCA_GENERATOR -> {
                showTanGeneratorWindow()
            }
            else -> { /* Not used */
            }
        }
    }

    override fun onTanSubmitted(inputTan: String) {
        // A generator TAN and a typed TAN reach the presenter through the same onAccountSelected
        // call.
        onTanEntered(inputTan)
    }

    override fun openScaScreen(screenType: ScaScreenType, nonce: String) {
        (parentFragment as? TppModalContainerFragment)?.getScaHelper()?.showScaScreen(
            childFragmentManager,
            screenType,
            instanceId,
            null,
            nonce
        )
    }

    private fun deliverPendingOtp() {
        // Pass an OTP from the SCA message for this screen on to the presenter
        val otp = (parentFragment as? TppModalContainerFragment)?.getScaMessageHandler()
            ?.getScaMessage(ScaScreenType.TPP_AIS_CONSENT, instanceId)?.otpPayload
        submitOtp(otp)
    }

    private fun submitOtp(otp: String?) {
        // A null, empty or whitespace-only OTP is dropped without notifying the presenter.
        if (!otp.isNullOrBlank()) {
            presenter?.onScaRequired(otp)
        }
    }

    private fun setupAccountList(consent: AisTppConsent?) {
        // A null consent or any request type other than DEDICATED_ACCOUNTS gets the general
        // accounts title.
        val title = if (consent?.aisRequestType == TppAisRequestType.DEDICATED_ACCOUNTS) {
            getString(R.string.tpp_ais_dedicated_accounts_title)
        } else {
            getString(R.string.tpp_ais_accounts_title)
        }

        (parentFragment as? TppModalContainerFragment)
            ?.configureHeader(false, title)

        context?.let {
            // Adapter, layout manager and divider are only installed when a context is available.
            binding.list.adapter = AccountsInformationOverviewListAdapter(it)
            val viewManager = LinearLayoutManager(context)
            binding.list.layoutManager = viewManager
            binding.list.addItemDecoration(
                DividerItemDecoration(context, viewManager.orientation)
            )
        }

        // The TAN layout is set up even if the list could not be.
        setupTanLayout()
    }

    private fun setupTanLayout() {
        binding.tanInput.apply {
            // Listeners point back at this fragment, which implements both interfaces.
            setMChildFragmentManager(this@AccountInformationOverviewFragment.childFragmentManager)
            setScaInvokeListener(this@AccountInformationOverviewFragment)
            setScaInputListener(this@AccountInformationOverviewFragment)
        }

        // The controller works on the inner TAN input view, with invocation and input configs
        // built from the current context and the shared title string.
        tanController = TanLayoutController(
            binding.tanInput.getTanInputView(),
            ScaInvocationConfigImpl(context),
            ScaInputConfigImpl(
                context,
                R.string.tpp_tan_input_title
            )
        )
    }

    override fun showErrorMessage(message: String?) {
        // Every error clears the TAN input so the user has to enter a fresh one; an empty message
        // falls back to the generic default.
        tanController.resetTanInput()
        val formattedMessage = if (message.isNullOrEmpty()) {
            getString(R.string.tpp_error_default)
        } else {
            message
        }
        UiAlertUtility.showErrorDialog(formattedMessage, childFragmentManager)
    }

    override fun dismissTanGenerator() {
        // Looked up by the simple class name as tag; if no such window is attached, nothing
        // happens.
        val generator = childFragmentManager.findFragmentByTag(
            TanGeneratorInputWindow::class.java.simpleName
        )
        (generator as? TanGeneratorInputWindow)?.dismiss()
    }

    private fun showTanGeneratorWindow() {
        val window = TanGeneratorInputWindow.newInstance(R.string.tpp_tan_input_title)
        // Marks the window as not cancelable through its argument bundle before it is shown.
        window.arguments?.putBoolean("cancelable", false)
        window.show(
            childFragmentManager,
            TanGeneratorInputWindow.getTag()
        )
    }

    companion object{
        private fun createPresenter(): AccountInformationOverviewContract.Presenter? {
            // Returns null if either the authorization services or the consents facade is
            // unavailable, leaving the fragment without a presenter.
            val dispatcher = TppServiceFactory.getAuthorizationServices() ?: return null
            val consentsFacade = TppServiceFactory.getConsentsFacade() ?: return null
            return AccountInformationOverviewPresenter(
                consentsFacade,
                dispatcher,
                TppAppConfiguration,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }

        /**
         * Creates a new instance of [AccountInformationOverviewFragment].
         *
         * The consent is passed as a parcelable argument with key "AIS_CONSENT".
         *
         * @param consent ais consent.
         * @return Instance of newly created [AccountInformationOverviewFragment].
         */
        fun newInstance(consent: AisTppConsent?): AccountInformationOverviewFragment =
            AccountInformationOverviewFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in onViewCreated; a null consent is stored
                    // as null.
                    putParcelable("AIS_CONSENT", consent)
                }
            }

    }

}
