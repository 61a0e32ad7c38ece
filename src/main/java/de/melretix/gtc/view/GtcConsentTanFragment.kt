/*
 * Collects a TAN for approving the selected GTC consents and passes it, with the consent ids from
 * the fragment arguments, to a presenter that does the service work. The view is inflated and the
 * TAN controls are wired before onViewCreated creates the presenter (once), attaches it and starts
 * submission with onSubmit. The presenter then calls back to show the SCA screen, TAN hints,
 * authentication options, errors or the next step. SCA screens are opened through a helper taken
 * from the parent container, and on each resume any OTP payload stored for the same screen type
 * and instanceId is sent straight to the presenter.
 */
package de.melretix.gtc.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.databinding.GtcConsentTanFragmentBinding
import de.melretix.gtc.contract.GtcConsentTanContract
import de.melretix.gtc.presenter.GtcConsentTanPresenter
import de.melretix.product.factory.GtcConsentServiceFactory
import de.melretix.cbauthenticationui.sca.TanInputLayout
import kotlinx.coroutines.Dispatchers

/**
 * Fragment for TAN entry during GTC consent approval.
 * Handles the app and TAN generator flows and forwards the entered TAN together with
 * the selected consents to the presenter.
 */
class GtcConsentTanFragment : CCBaseFragment(), GtcConsentTanContract.View,
    TanInputLayout.ScaInputListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener {
    private lateinit var tanController: TanLayoutController
    private var binding: GtcConsentTanFragmentBinding? = null
    /**
     * Throws IllegalStateException when read while binding is null, so it is only used after
     * createContentView has inflated the layout.
     */
    private val _binding: GtcConsentTanFragmentBinding get() = checkNotNull(binding)

    private var presenter: GtcConsentTanContract.Presenter? = null

    private var scaHelper: ScaHelperInterface? = null
    private var scaMessageHandler: ScaMessageHandlerInterface? = null

    companion object {
        fun newInstance(args: Bundle): GtcConsentTanFragment {
            val fragment = GtcConsentTanFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Ids are copied into an ArrayList under the key that onTanEntered reads back, so both
         * strings must stay equal.
         */
        fun createArguments(consentIds: List<String>): Bundle {
            return Bundle().apply {
                putStringArrayList("ARGS_SELECTED_CONSENTS", ArrayList(consentIds))
            }
        }

        /**
         * Returns null if either factory returns null; every call then goes through presenter?.
         * and does nothing.
         */
        private fun createPresenter(): GtcConsentTanContract.Presenter? {
            val consentsFacade = GtcConsentServiceFactory.getConsentsFacade() ?: return null
            val transactionAuthServices =
                AuthenticationServiceFactory.getTransactionAuthorizationServices() ?: return null
            return GtcConsentTanPresenter(
                consentsFacade,
                transactionAuthServices,
                AppConfiguration,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GtcConsentTanFragmentBinding.inflate(inflater, container, false)
        // Runs here so that tanController is set before any presenter callback, because
        // onViewCreated attaches the presenter and calls onSubmit right after.
        initScaListeners()
        return _binding.root
    }

    override fun showNonceError() {
        showErrorDialog(null)
    }

    /**
     * Uses the same screen type and instanceId that requestOtpPayload later reads the stored SCA
     * message with; with no scaHelper, nothing is shown.
     */
    override fun showScaScreen(nonce: String) {
        scaHelper?.showScaScreen(
            childFragmentManager,
            ScaScreenType.GTC_CONSENT_APPROVAL,
            instanceId,
            null,
            nonce
        )
    }

    override fun showTanError(message: String?) {
        // The entered TAN is cleared before the dialog so a rejected value cannot be submitted
        // again.
        tanController.resetTanInput()
        showErrorDialog(message)
    }

    override fun showScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke) {
        tanController.applyAuthType(scaInvoke)
    }

    override fun showTanHint(tanHint: String?) {
        // The pending invocation is applied first, then the hint text is set on the controller.
        tanController.applyPendingInvoke()
        tanController.setTanText(tanHint)
    }

    /**
     * Only the app and generator actions are handled; any other action is ignored.
     */
    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP ->
                presenter?.onResendTan()

            ScaInvocationLayout.ScaAction.SCA_GENERATOR ->
                showTanGenerator()

            else -> {}
        }
    }

    override fun onTanSubmitted(inputTan: String) {
        // Focus is moved back to the input, then the TAN is confirmed with the selected consents.
        tanController.focusTanInput()
        onTanEntered(inputTan)
    }

    override fun showOtpDecryptionError() {
        showErrorDialog(null)
    }

    override fun proceedToNextStep() {
        (parentFragment as? GtcConsentsNavigationContract)?.onNextStep()
    }

    override fun onDestroyView() {
        // The view is detached while the presenter object stays in the field, so a new view after
        // recreation reuses it, as onViewCreated only creates one when the field is null.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requestOtpPayload()
    }

    private fun requestOtpPayload() {
        val handler = scaMessageHandler
        val presenter = presenter
        if (handler != null && presenter != null) {
            // Runs on every resume, so a payload stored by the SCA screen is picked up when the
            // user returns to this fragment.
            val otpPayload = handler.getScaMessage(
                ScaScreenType.GTC_CONSENT_APPROVAL,
                instanceId
            )?.otpPayload
            submitOtp(otpPayload)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps one presenter for the life of the fragment instance across view recreation.
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
        presenter?.onSubmit()
    }

    private fun submitOtp(otpPayload: String?) {
        // A null, empty or whitespace-only payload is skipped; a non-blank one goes to the
        // presenter's onTanEntered directly, without the consent ids.
        if (!otpPayload.isNullOrBlank()) {
            presenter?.onTanEntered(otpPayload)
        }
    }

    private fun showErrorDialog(message: String?) {
        val title = getString(R.string.dialog_title_critical_error)
        // A null message falls back to the general error body.
        val body = message ?: getString(R.string.ux_general_error_message_body)
        UiAlertUtility.showErrorDialogWithListener(
            title,
            body,
            childFragmentManager
        ) { dialogId -> onAlertDismissed(dialogId) }
    }

    private fun setupTanInput() {
        _binding.tanInput.setMChildFragmentManager(childFragmentManager)
        _binding.tanInput.setScaInvokeListener(this@GtcConsentTanFragment)
        _binding.tanInput.setScaInputListener(this@GtcConsentTanFragment)
        tanController = TanLayoutController(
            _binding.tanInput.getTanInputView(),
            ScaInvocationConfigImpl(context),
            // string resource id
            ScaInputConfigImpl(context, 2131886802)
        )
    }

    private fun initScaListeners() {
        setupTanInput()
        // Both stay null unless the parent is GtcConsentContainerFragment. In that case
        // showScaScreen does nothing and requestOtpPayload skips.
        scaHelper = (parentFragment as? GtcConsentContainerFragment)?.scaHelper
        scaMessageHandler = (parentFragment as? GtcConsentContainerFragment)?.scaMessageHandler
    }

    override fun setActivityIndicator(isLoading: Boolean) {
        if (isLoading) {
            CoreUiUtility.showProgressDialog(
                childFragmentManager,
                "GTC_PROGRESS_DIALOG_TAG"
            )
        } else {
            // The flag is computed at dismissal time and is true when the fragment is not resumed
            // or not visible.
            CoreUiUtility.dismissFragmentByTag(
                childFragmentManager,
                !isResumed || !isVisible,
                "GTC_PROGRESS_DIALOG_TAG"
            )
        }
    }

    private fun showTanGenerator() {
        // string resource id
        TanGeneratorInputWindow.newInstance(2131886802).show(
            childFragmentManager,
            TanGeneratorInputWindow.getTag()
        )
    }

    private fun onAlertDismissed(dialogId: Int) {
        // No-op
    }

    override fun onTanEntered(tan: String) {
        // If the arguments or the key are missing, nothing is sent. For example,
        // createArguments(listOf("a", "b")) leads to confirmConsents(["a", "b"], tan).
        arguments?.getStringArrayList("ARGS_SELECTED_CONSENTS")
            ?.let { consentIds ->
                presenter?.confirmConsents(consentIds, tan)
            }
    }

    override fun onResendRequested() {
        // A resend request takes the same path as choosing the app action, which calls onResendTan
        // on the presenter.
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

}
