/*
 * Runs the TAN step of opening a depot inside an OpenProductContainerFragment, linking a
 * TanLayoutController on the input layout to the presenter. onViewCreated fetches the presenter
 * from the assembler, builds the ViewStore, which hides both views and sets up the controller, and
 * then attaches the view. The SCA-app path requests a nonce, passes it to the presenter, and opens
 * the container's SCA screen; on each resume, the stored SCA message's otpPayload is sent back to
 * the presenter. Every TAN entry path ends in onTanSubmitted, and onDestroyView detaches the
 * presenter and unregisters the controller.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow.OnTanGeneratorInputListener
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanInputLayout.ScaInputListener
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.TanLayoutController.AuthenticationNonceCallback
import de.melretix.cbauthenticationui.sca.TanLayoutController.LegitimationStatusCallback
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.sca.ScaInvocationLayout.OnScaInvokeListener
import de.melretix.coreui.sca.ScaInvocationLayout.ScaAction
import de.melretix.coreui.sca.ScaInvocationLayout.ScaAction.SCA_APP
import de.melretix.coreui.sca.ScaInvocationLayout.ScaAction.SCA_GENERATOR
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.module.accounts.model.AccountLegitimatingComponent
import de.melretix.product.OpenProductContainerFragment
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.OpenProductTanContract
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

internal class OpenProductTanFragment : CCBaseFragment(), OpenProductTanContract.View,
    ScaInputListener, TanInputLayout.TanInputLayoutListener, OnScaInvokeListener, OnTanGeneratorInputListener,
    LegitimationStatusCallback, AuthenticationNonceCallback {

    /**
     * A new controller is assigned for each created view. Because it is lateinit, onDestroyView
     * relies on onViewCreated having run setupTanController first.
     */
    private lateinit var tanController: TanLayoutController
    private lateinit var viewStore: ViewStore
    /**
     * Cleared in onDestroyView and fetched again in onViewCreated. The safe calls below do nothing
     * while it is null.
     */
    private var presenter: OpenProductTanContract.Presenter? = null

    companion object {
        internal fun create(): OpenProductTanFragment {
            return OpenProductTanFragment()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_open_product_tan, container, false)
    }

    /**
     * Asks the container's scaMessageHandler for the DEPOT_OPENING message of this instanceId. If
     * one exists, its otpPayload goes to the presenter. It returns silently when the parent is
     * another type, the handler is null, or no message is stored.
     */
    private fun forwardOtpPayload() {
        val ocfr = parentFragment as? OpenProductContainerFragment ?: return
        val smhi = ocfr.scaMessageHandler ?: return
        val message = smhi.getScaMessage(ScaScreenType.DEPOT_OPENING, instanceId)
        message?.let {
            presenter?.onTanChanged(it.otpPayload)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            presenter = OpenProductAssembler.instance.openProductTanPresenter
        }
        initViewStore(view)
        presenter?.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so whatever message is stored at that moment is forwarded each
        // time, including one already forwarded before.
        forwardOtpPayload()
        if (!isBackHandled) {
            getTracking().trackScreen(getScreenTrackingInfo())
        }
    }

    override fun onDestroyView() {
        // The presenter is detached before the reference is dropped, and the controller is
        // unregistered before the base class tears the view down.
        presenter?.detachView()
        presenter = null
        tanController.unregister()
        super.onDestroyView()
    }

    private fun initViewStore(view: View) {
        viewStore = ViewStore(view)
        setupTanController()
    }

    private fun showTanGeneratorWindow() {
        TanGeneratorInputWindow.newInstance(OpenProductAssembler.instance
                .productConfiguration.tanIconResId, OpenProductAssembler.instance
                .productConfiguration.tanGeneratorResId
        ).apply {
            // The flag is only written if newInstance gave the window an arguments bundle. With
            // null arguments the call is skipped.
            arguments?.putBoolean("cancelable", false)
        }.show(childFragmentManager, TanGeneratorInputWindow.getTag())
    }

    /**
     * SCA_APP turns the progress dialog on and asks for a nonce, whose result arrives in
     * onNonceReceived or onNonceFailure. SCA_GENERATOR opens the generator window, and any other
     * action is ignored.
     */
    override fun onScaInvoke(action: ScaAction) {
        when (action) {
            SCA_APP -> {
                setActivityIndicator(true)
                tanController.requestAuthenticationNonce()
            }
            SCA_GENERATOR -> showTanGeneratorWindow()
            else -> {}
        }
    }

    override fun onTanEntered(tan: String) {
        onTanSubmitted(tan)
    }

    /**
     * Legacy submission, onTanEntered and onTanSubmitted all end in presenter.onTanValidated, so
     * every input route is validated the same way.
     */
    override fun onLegacyTanSubmitted(tan: String) {
        onTanEntered(tan)
    }

    override fun onLegacyResendClicked() = Unit

    override fun onTanInputReset() = Unit

    override fun onNonceReceived(nonce: String) {
        presenter?.onNonceReceived(nonce)
    }

    /**
     * A failed nonce request is handed to the presenter as a resend request instead of being shown
     * as an error here.
     */
    override fun onNonceFailure() {
        presenter?.onResendTan()
    }

    /**
     * Nothing opens unless the parent is an OpenProductContainerFragment with a non-null
     * scaHelper.
     */
    override fun showScaScreen(nonce: String) {
        parentFragment?.let { fragment ->
            (fragment as? OpenProductContainerFragment)?.scaHelper?.let { scaHelper ->
                scaHelper.showScaScreen(childFragmentManager,
                    ScaScreenType.DEPOT_OPENING,
                    instanceId,
                    null,
                    nonce)
            }
        }
    }

    override fun proceedToConfirmation(userName: String, contractNo: String, contractStatus: String?) {
        parentFragment?.let {
            (it as? OpenProductContainerFragment)?.onRegistrationCompleted(userName,
                contractNo,
                contractStatus)
        }
    }

    override fun setTanInput(tan: String?) {
        // Any invoke the controller holds as pending is applied before the TAN text is written.
        tanController.applyPendingInvoke()
        tanController.setTanText(tan)
    }

    override fun showTanError(errorMessage: String?) {
        tanController.resetTanInput()
        showErrorMessage(errorMessage)
    }

    /**
     * Re-enters the SCA_APP branch, which shows progress again and requests a fresh nonce.
     */
    override fun onResendRequested() {
        onScaInvoke(SCA_APP)
    }

    /**
     * Hides the progress dialog shown by setupTanController and fades in the two views that
     * ViewStore hid on creation.
     */
    override fun onLoadingStarted() {
        setActivityIndicator(false)
        viewStore.container.fadeIn {}
        viewStore.inputLayout.fadeIn {}
    }

    override fun onServiceError(errorMessage: String?) {
        setActivityIndicator(false)
        showErrorMessage(errorMessage)
    }

    override fun onTanSubmitted(inputTan: String) {
        // Focus returns to the TAN field before the presenter validates the input, so it is
        // already there if an error resets the field.
        tanController.focusTanInput()
        presenter?.onTanValidated(inputTan)
    }

    override fun setActivityIndicator(visible: Boolean) {
        if (visible) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * The incoming message is not used; passing null makes showErrorMessage fall back to the
     * default error text.
     */
    override fun onSystemError(errorMessage: String?) {
        setActivityIndicator(false)
        showErrorMessage(null)
    }

    override fun showNonceError() {
        UiAlertUtility.showErrorDialog(getString(R.string.open_product_tan_error_message), childFragmentManager)
    }

    override fun showOtpDecryptionError() {
        UiAlertUtility.showErrorDialog(getString(R.string.open_product_tan_error_message), childFragmentManager)
    }

    /**
     * The TAN input is reset first. Then a null or empty message is replaced by the default
     * string: for example, "" shows open_product_tan_error_message, while "Timeout" is shown as
     * given.
     */
    private fun showErrorMessage(errorMessage: String?) {
        tanController.resetTanInput()
        val message = errorMessage?.takeIf { it.isNotEmpty() } ?: getString(R.string.open_product_tan_error_message)
        UiAlertUtility.showErrorDialog(message, childFragmentManager)
    }

    private fun getScreenTrackingInfo(): ICCTrackingScreenData {
        return object : ICCTrackingScreenData {
            override val screenName: String get() {
                // The o is followed by the combining diaeresis U+0308 rather than the precomposed
                // character, and the section name below is written the same way.
                return "DepotEro\u0308ffnen:AbschlussMitTAN"
            }

            override val section: String get() {
                return "DepotEro\u0308ffnen"
            }
        }
    }

    private fun getTracking(): ICCTracking {
        return TrackingAdapter.ccTracking
    }

    /**
     * Runs once per created view, so each new view builds its own controller. The activity
     * indicator switched on here stays up until onLoadingStarted or onServiceError turns it
     * off.
     */
    private fun setupTanController() = with(viewStore.inputLayout) {
        // Listeners are attached to the layout before the controller is built from its TAN input
        // view.
        setMChildFragmentManager(this@OpenProductTanFragment.childFragmentManager)
        setScaInvokeListener(this@OpenProductTanFragment)
        setScaInputListener(this@OpenProductTanFragment)
        // Without Secure Code or OTP the controller shows the legacy TAN input, whose submit goes
        // to this listener.
        setTanInputLayoutListener(this@OpenProductTanFragment)

        val scaConfig = ScaInvocationConfigImpl(this@OpenProductTanFragment.context)
        val iconConfig = ScaInputConfigImpl(this@OpenProductTanFragment.context,
            OpenProductAssembler.instance.productConfiguration.tanIconResId)
        // Wraps the layout's TAN input view with the invocation config and the input config, which
        // carries the product's TAN icon.
        tanController = TanLayoutController(getTanInputView(), scaConfig, iconConfig)

        tanController.register()
        // Both callbacks are set before legitimation starts, so the controller has this fragment
        // as receiver for its status and nonce results.
        tanController.setStatusCallback(this@OpenProductTanFragment)
        tanController.setNonceCallback(this@OpenProductTanFragment)
        tanController.startLegitimation(AccountLegitimatingComponent.OPEN_NEW_DEPOT)
        this@OpenProductTanFragment.setActivityIndicator(true)
    }

    /**
     * The non-null property types make construction throw if the inflated layout lacks either id.
     */
    private data class ViewStore(private val view: View) {
        val inputLayout: TanInputLayout = view.findViewById(R.id.ts_open_product_input_tan)
        val container: View = view.findViewById(R.id.fl_open_product_tan_container)

        /**
         * Both views start hidden and appear only when onLoadingStarted fades them in. On a
         * service error they stay hidden.
         */
        init {
            container.hide()
            inputLayout.hide()
        }
    }
}
