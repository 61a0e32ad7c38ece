/*
 * Runs the TAN step of ordering an online PIN. It reads a summary from its arguments, fills the
 * header texts and hands TAN requests, QR code requests and entered TANs to a presenter, which
 * drives the screen back through the contract methods. A TanLayoutController wraps the TAN input
 * view and reports nonces back to this fragment; it is built in createContentView, registered
 * there and unregistered in onDestroyView, so every later lifecycle call expects it to exist. The
 * SCA helper and message handler come from the parent OpinContainerFragment and stay null under
 * any other parent.
 */
package de.melretix.cbauthenticationui.onlinepin.view

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.QRCodeWindow
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.databinding.OpinTanFragmentBinding
import de.melretix.cbauthenticationui.onlinepin.contract.OPinSummaryVm
import de.melretix.cbauthenticationui.onlinepin.contract.OpinNavigationContract
import de.melretix.cbauthenticationui.onlinepin.contract.OpinTanContract
import de.melretix.cbauthenticationui.onlinepin.presenter.OpinTanPresenter
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.sca.ScaInvocationLayout.ScaAction
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.CBLoginFacadeFactory
import java.util.concurrent.Executors

/**
 * Fragment used to show the tan screen during order online pin.
 */
internal class OpinTanFragment :
    CCBaseFragment(), OpinTanContract.View,
    TanInputLayout.ScaInputListener, ScaInvocationLayout.OnScaInvokeListener,
    TanLayoutController.AuthenticationNonceCallback,
    QRCodeWindow.OnTanConfirmedListener {

    private var scaHelper: ScaHelperInterface? = null

    private var messageHandler: ScaMessageHandlerInterface? = null

    private var _binding: OpinTanFragmentBinding? = null

    /**
     * Throws if read before createContentView sets _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    /**
     * Lives longer than the view: onViewCreated creates it only when null and reattaches it, and
     * onDestroyView detaches it.
     */
    private var presenter: OpinTanContract.Presenter? = null

    /**
     * Any access before setupTanLayout runs throws, so onActivityCreated, onSaveInstanceState and
     * onDestroyView depend on createContentView having run first.
     */
    private lateinit var layoutController: TanLayoutController

    private val TAG: String = "OpinTanFragment"

    private var screenType = ScaScreenType.ORDER_ONLINE_PIN

    /**
     * Initializes the views of the layout
     */
    private fun initializeViews() {
        binding.messageText.text = getSummaryTitle()
        binding.tanLabel.text = getSummaryText()

        binding.opinInfoLayout.root.isClickable = true
        // The URL is looked up in the handshake configuration on each click, not when the view is
        // built.
        binding.opinInfoLayout.root.setOnSafeClickListener {
            val url = CBConfigHelper.getInstance()
                .getHandshakeValue("BESTELLUNG_VON_ZUGANGSDATEN_PDF_URL")
            CoreUiUtility.openUrlInBrowser(activity, url)
        }
        // The string resource holds markup, so it is rendered through parseHtml instead of set as
        // plain text.
        binding.opinInfoLayout.textView.text=getString(R.string.opin_info_text).parseHtml()
    }

    private fun getSummaryTitle() = getSummaryVm()?.accountNumber

    private fun getSummaryText() = getSummaryVm()?.birthDate

    /**
     * Deserializes the arguments on every call and yields null when the arguments or the summary
     * are missing, which leaves the header texts null.
     */
    private fun getSummaryVm() =
        arguments?.getSerializable(BUNDLE_ARG_OPIN_SUMMARY) as? OPinSummaryVm

    /**
     * Falls back to an empty reference when there is no summary, so the presenter still receives a
     * non-null value.
     */
    private fun getSummaryReference() = getSummaryVm()?.txId.orEmpty()

    /**
     * A nonce from the controller is sent to the presenter as the TAN.
     */
    override fun onNonceReceived(nonce: String) {
        presenter?.submitTan(nonce)
    }

    override fun showInfo(tan: String) {
        // Applies the pending invocation first, then shows the TAN.
        layoutController.applyPendingInvoke()
        layoutController.setTanText(tan)
    }

    override fun navigateToNextStep() {
        (parentFragment as? OpinNavigationContract)?.navigateToNextStep()
    }

    override fun onTanSubmitted(inputTan: String) {
        // A typed TAN is executed right away in EXEC mode against the summary's transaction id.
        presenter?.orderOnlinePin(getSummaryReference(), inputTan, CBServiceOperationMode.EXEC)
    }

    override fun showTanScreen(nonce: String, qrCodePayload: String) {
        // Does nothing while no SCA helper is available.
        scaHelper?.showScaScreen(childFragmentManager, ScaScreenType.ORDER_ONLINE_PIN, instanceId, qrCodePayload, nonce)
    }

    override fun showTanHint(qrCode: String) {
        val qrCodeWindow = QRCodeWindow.newInstance(
            qrCode,
            getSummaryReference(),
            getString(R.string.tan_input_title)
        )
        qrCodeWindow.apply {
            setUseChildManager<QRCodeWindow>(true)
            // Shown on the child manager under the class's simple name, which is the tag
            // dismissQrCodeWindow looks up.
            show(this@OpinTanFragment.childFragmentManager, QRCodeWindow::class.java.simpleName)
        }
    }

    override fun onScaInvoke(action: ScaAction) {
        // SCA_APP asks for an app TAN, and QR_CODE orders the PIN in REQ_QRCODE mode without a TAN
        // so that a QR code is returned. Any other action is only logged.
        when (action) {
            ScaAction.SCA_APP -> presenter?.onTanRequested(getSummaryReference())
            ScaAction.QR_CODE -> presenter?.orderOnlinePin(
                getSummaryReference(),
                mode = CBServiceOperationMode.REQ_QRCODE
            )
            else -> {
                CCLogger.warnWithClass(OpinTanFragment::class.java, TAG, "onInvoke $action: Failed")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Once a presenter exists, any OTP payload stored for this screen type and instanceId is
        // passed on when the fragment resumes.
        if (presenter != null) {
            messageHandler?.getScaMessage(ScaScreenType.ORDER_ONLINE_PIN, instanceId)?.otpPayload?.let {
                showControllerNonceDialog(it)
            }
        }
    }

    override fun hideTanInput() {
        // Starts a nonce request. The controller answers through onNonceReceived or
        // onNonceFailure, since setupTanLayout registers this fragment as its nonce callback.
        layoutController.requestAuthenticationNonce()
    }

    override fun dismissQrCodeWindow() {
        (childFragmentManager.findFragmentByTag(QRCodeWindow::class.java.simpleName) as? DialogFragment)
            ?.dismiss()
    }

    private fun showControllerNonceDialog(payload: String) {
        // Blank payloads are ignored.
        if (payload.isNotBlank()) {
            presenter?.onTanChanged(payload)
        }
    }

    override fun showTanInput() {
        layoutController.resetTanInput()
    }

    override fun showTanError(message: String?) {
        // The input is reset before the dialog appears, so the user can enter a new TAN.
        layoutController.resetTanInput()
        showError(message)
    }

    override fun showError(message: String?) {
        // A null message falls back to the general error text.
        val errorMessage = message ?: getString(R.string.error_general)
        UiAlertUtility.showErrorDialog(errorMessage, childFragmentManager)
    }

    override fun setActivityIndicator(visible: Boolean) {
        if (visible) showProgressDialog() else hideProgressDialog()
    }

    private fun setupTanLayout() {
        val tanLayout = binding.tanInputLayout
        // Must be assigned before register and the listener setup below, which all use it.
        layoutController = TanLayoutController(
            tanLayout.getTanInputView(),
            ScaInvocationConfigImpl(context),
            ScaInputConfigImpl(context, R.string.tan_input_title)
        )

        tanLayout.apply {
            setMChildFragmentManager(this@OpinTanFragment.childFragmentManager)
            setScaInvokeListener(this@OpinTanFragment)
            setScaInputListener(this@OpinTanFragment)
        }

        // register here pairs with unregister in onDestroyView, so the controller is registered
        // only while this view exists.
        layoutController.register()
        layoutController.setNonceCallback(this)

        // Without a summary the controller keeps its default authentication type.
        getSummaryVm()?.let { vm ->
            layoutController.applyAuthType(vm.scaInvoke)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must come first, because initializeViews and setupTanLayout both read binding.
        _binding = OpinTanFragmentBinding.inflate(inflater, container, false)
        initializeViews()
        setupTanLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the input state into the controller created in createContentView.
        layoutController.restoreState(savedInstanceState)
    }

    override fun onDestroyView() {
        // The controller is unregistered and the presenter detached before the view is torn
        // down.
        layoutController.unregister()
        presenter?.detachView()
        super.onDestroyView()
        // Cleared only after super, so teardown in the base class can still reach the views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
        getSummaryVm()?.let {
            // Runs on every view creation with the summary's customer number, so recreating the
            // view starts another TAN request.
            presenter?.onTanResent(it.crmCustomerNo)
        }
        // Looked up after attach; both stay null unless the parent is an OpinContainerFragment.
        scaHelper = (parentFragment as? OpinContainerFragment)?.getScaHelper()
        messageHandler = (parentFragment as? OpinContainerFragment)?.getMessageHandler()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The controller writes its state before the base class saves the rest.
        layoutController.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onTanConfirmed(window: CCModalWindowFragment, tan: String, hhdId: String?) {
        // A TAN confirmed in the QR window takes the same EXEC path as a typed TAN; hhdId is not
        // used.
        presenter?.orderOnlinePin(getSummaryReference(), tan, CBServiceOperationMode.EXEC)
    }

    override fun onNonceFailure() {
        // A failed nonce request cancels the pending TAN in the presenter.
        presenter?.cancelTan()
    }

    override fun onResendRequested() {
        // A resend is handled as a fresh SCA_APP invocation.
        onScaInvoke(ScaAction.SCA_APP)
    }

    companion object {
        private const val BUNDLE_ARG_OPIN_SUMMARY = "BUNDLE_ARG_OPIN_SUMMARY"

        fun newInstance(summaryVm: OPinSummaryVm): OpinTanFragment {
            // The summary goes into the arguments, so getSummaryVm can read it again after the
            // fragment is recreated.
            val args = Bundle().apply { putSerializable(BUNDLE_ARG_OPIN_SUMMARY, summaryVm) }
            return OpinTanFragment().apply { arguments = args }
        }

        /**
         * Each call builds a new single-thread executor for bridge work and posts view updates to
         * the main looper.
         */
        private fun createPresenter(): OpinTanContract.Presenter {
            val loginFacade = CBLoginFacadeFactory.loginFacade
            val sdkFacade = AuthenticationServiceFactory.getOtpDecryptionFacadeInstance()
            val viewExecutor = ViewExecutor(Looper.getMainLooper())
            val executorService = Executors.newSingleThreadExecutor()
            return OpinTanPresenter(
                loginFacade = loginFacade,
                opinSdkFacade = sdkFacade,
                viewExecutor = viewExecutor,
                bridgeExecutor = executorService
            )
        }
    }
}
