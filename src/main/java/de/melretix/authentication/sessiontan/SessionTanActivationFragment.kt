/*
 * A modal dialog that activates a session TAN. The TAN input stays hidden behind a disclaimer
 * checkbox, and a TanLayoutController runs legitimation, nonce requests and restoring its state.
 * An entered TAN goes to the security facade. Results and errors come back as event-bus events,
 * and only those whose sender is this instance are handled. showProgress hides the checkbox and
 * the input, and hideProgress shows them again based on the checkbox state. Events are received
 * only between onResume and onPause, and each resume decrypts any pending SCA OTP payload into the
 * TAN field.
 */
package de.melretix.authentication.sessiontan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.cbauthenticationui.sessiontan.CBSessionTanActivationSuccess
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CBSessionTanStatusUpdate
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.widgets.CCRelativeLayout
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.legitimation.impl.CCSecurityFacadeImpl
import de.melretix.module.legitimation.model.CBAuthLegitimatingComponent
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.legitimation.model.event.CCSecurityEvent
import de.melretix.module.legitimation.model.service.request.MWSessionTanActivateRequest
import de.melretix.module.legitimation.model.service.response.MWSessionTanActivateResponse
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl
import de.melretix.module.otpdecryption.model.event.OtpDecryptionEvent
import de.melretix.module.otpdecryption.model.request.MWTransAuthOtpDecryptRequest
import de.melretix.module.otpdecryption.model.response.MWTransAuthOtpDecryptResponse
import de.melretix.trading.contract.CBSessionTanStatusListner
import de.melretix.trading.view.CBTradingFragment
import de.melretix.utils.CCNavigationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Modal dialog to activate a session TAN
 */
class SessionTanActivationFragment : CCModalWindowFragment(),
        CBSimpleDialogFragment.CBDialogListener,
        TanInputLayout.TanInputLayoutListener,
        TanInputLayout.ScaInputListener,
        ScaInvocationLayout.OnScaInvokeListener,
        TanGeneratorInputWindow.OnTanGeneratorInputListener,
        TanLayoutController.LegitimationStatusCallback,
        TanLayoutController.AuthenticationNonceCallback {

    /**
     * Assigned in initTanLayout from onViewCreated, so any use before the view exists throws.
     */
    private lateinit var tanInputLayout: TanInputLayout

    private lateinit var progressLayout: CCRelativeLayout

    private lateinit var checkBoxDisclaimer: CheckBox

    /**
     * Created again each time the view is built in initTanLayout, so it belongs to the current
     * view only.
     */
    private lateinit var tanLayoutController: TanLayoutController

    /**
     * Shared bus instance; this fragment subscribes to it only while resumed.
     */
    private val eventBus: CCEventBus = CCEventBusWrapperImpl.getInstance()

    /**
     * Last TAN sent by activateSessionTan; handed to the success screen so it can display the
     * activated TAN.
     */
    private var sessionTan: String? = null

    private fun initTanLayout(view: View) {
        tanInputLayout = view.findViewById(R.id.layout_tan)
        tanInputLayout.setMChildFragmentManager(childFragmentManager)
        tanInputLayout.setTanInputLayoutListener(this)
        tanInputLayout.setScaInvokeListener(this)
        tanInputLayout.setScaInputListener(this)

        val tanInputView = tanInputLayout.getTanInputView()
        val invocationConfig = ScaInvocationConfigImpl(context)
        val inputConfig = ScaInputConfigImpl(context, R.string.tan_generator_session_tan_info)

        tanLayoutController = TanLayoutController(tanInputView, invocationConfig, inputConfig)
        // The controller is registered while this dialog drives it and unregistered again in
        // onDestroyView, so the two calls must stay paired.
        tanLayoutController.register()
        // Both callbacks are set before startLegitimation so that early status or nonce results
        // reach this dialog; the progress shown next stays up until onLoadingStarted,
        // onServiceError or onSystemError calls hideProgress.
        tanLayoutController.setStatusCallback(this)
        tanLayoutController.setNonceCallback(this)
        tanLayoutController.startLegitimation(CBAuthLegitimatingComponent.SESSION_TAN_ACTIVATION)
        showProgress()
    }

    /**
     * Initialize view
     *
     * @param view base view of the fragment
     */
    private fun initViews(view: View) {
        // progress/loading view
        progressLayout = view.findViewById(R.id.pb_generic_loading)
        // disclaimer checkbox
        checkBoxDisclaimer = view.findViewById(R.id.disclaimer_checkbox)
        // Describes the activation and shows the disclaimer checkbox, which gates the TAN input.
        val describeText = view.findViewById<TextView>(R.id.describe_text)
        CoreUiUtility.showViews(checkBoxDisclaimer)
        describeText.setText(R.string.tan_activation_dialog_text_message)
        CoreUiUtility.applyAppTypeface(checkBoxDisclaimer)
        // cancel button
        view.findViewById<View>(R.id.btn_cancel_tan_layout)
            .setOnClickListener(this::onCancelClicked)
        // set disclaimer checked change listener
        checkBoxDisclaimer.setOnCheckedChangeListener(this::onDisclaimerChecked)
        // init TAN layout
        initTanLayout(view)
    }

    private fun onCancelClicked(v: View) {
        closeWindow()
    }

    /**
     * The TAN input is only visible while the disclaimer is accepted; while progress is shown the
     * checkbox itself is hidden, so it cannot be toggled.
     */
    private fun onDisclaimerChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked)
            tanInputLayout.show()
        else
            tanInputLayout.hide()
    }

    /**
     * Blocks touches on the progress overlay and hides both the input and the checkbox until
     * hideProgress runs.
     */
    private fun showProgress() {
        progressLayout.setUserInteractionEnable(false)
        progressLayout.showProgressBar()
        hideTanInput()
    }

    private fun hideProgress() {
        progressLayout.setUserInteractionEnable(true)
        progressLayout.hideProgressBar()
        updateTanInputVisibility()
    }

    private fun hideTanInput() {
        tanInputLayout.hide()
        checkBoxDisclaimer.hide()
    }

    /**
     * Restores the state the user left, e.g. a disclaimer checked before a request brings the TAN
     * input back after the response.
     */
    private fun updateTanInputVisibility() {
        checkBoxDisclaimer.show()
        if (checkBoxDisclaimer.isChecked) {
            tanInputLayout.show()
        } else {
            tanInputLayout.hide()
        }
    }

    /**
     * Unlike onTanSubmitted and onLegacyTanSubmitted, this path shows progress before sending.
     */
    override fun onTanEntered(tan: String) {
        showProgress()
        activateSessionTan(tan)
    }

    override fun onTanSubmitted(tan: String) {
        activateSessionTan(tan)
    }

    /**
     * Only shows a generic transaction error; the dialog stays open and no request is made.
     */
    override fun onTanInputReset() {
        UiAlertUtility.showErrorDialogWithDismiss(getString(R.string.error_transaction_process), childFragmentManager)
    }

    override fun onLegacyResendClicked() {
        requestMtan()
    }

    /**
     * Same route as pressing the SCA app button: a fresh nonce is requested.
     */
    override fun onResendRequested() {
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

    /**
     * The sender filter ignores security responses to requests made by other screens or other
     * instances of this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(securityEvent: CCSecurityEvent) {
        // check for sender
        if (!securityEvent.isSenderEqualTo(this@SessionTanActivationFragment))
            return

        // session tan activate response
        if (securityEvent.response is MWSessionTanActivateResponse) {
            // mtan job
            if (securityEvent.isMtanResponse) {
                // An mTAN response does not complete activation; only a non-mTAN activation
                // response counts as success.
                tanLayoutController.hideTanInput()
            } else {
                onActivationSuccess()
            }
        }

        // Runs for every security event from this sender, whatever the response type, so progress
        // never stays stuck.
        hideProgress()
    }

    /**
     * The status update is posted first so other subscribers refresh even if navigation below does
     * nothing.
     */
    private fun onActivationSuccess() {
        eventBus.postEvent(CBSessionTanStatusUpdate())

        // show success screen
        val sessionTanActivationSuccess = CBSessionTanActivationSuccess().withSessionTan(sessionTan)
        // navigationHelper is nullable; when it is null the success screen is skipped silently.
        navigationHelper?.showFragment(sessionTanActivationSuccess)

        // callback
        if (callbackFragment != null && callbackFragment is CBTradingFragment) {
            (callbackFragment as CBSessionTanStatusListner).onTanCancelled()
        }
    }

    override fun onPositive(requestCode: Int) {

    }

    /**
     * Code 23 comes only from the controller's onServiceError and onSystemError, so only
     * legitimation failures close the window here; codes 24 and 25 leave the dialog open for
     * another try.
     */
    override fun onNegative(requestCode: Int) {
        when (requestCode) {
            23 -> {
                closeWindow()
            }
        }
    }

    override fun onLegacyTanSubmitted(inputTan: String) {
        activateSessionTan(inputTan)
    }

    /**
     * SCA_APP keeps progress up until onNonceReceived or onNonceFailure; SCA_GENERATOR opens the
     * generator window; all other actions are ignored.
     */
    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP -> {
                showProgress()
                tanLayoutController.requestAuthenticationNonce()
            }
            ScaInvocationLayout.ScaAction.SCA_GENERATOR -> {
                // sca generator
                showScaGenerator()
            }
            else -> {
            }
        }
    }

    /**
     * The UI work is wrapped in runOnUiThread; if the fragment is detached, activity is null and
     * nothing runs, so progress is not hidden.
     */
    override fun onNonceReceived(nonce: String) {
        activity?.runOnUiThread {
            hideProgress()
            // The screen type and instanceId passed here are the keys decryptPendingOtp uses later
            // to find the SCA message and its OTP payload.
            ScaHelper.showScaScreen(childFragmentManager, ScaScreenType.SESSION_TAN_ACTIVATION, instanceId, null, nonce)
        }
    }

    override fun onNonceFailure() {
        activity?.runOnUiThread {
            hideProgress()
            UiAlertUtility.showErrorDialog(getString(R.string.error_network_common), childFragmentManager)
        }
    }

    /**
     * Decryption requests are sent with this fragment as sender, so results meant for others are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(decryptionEvent: OtpDecryptionEvent<MWTransAuthOtpDecryptResponse>) {
        // check for sender
        if (!decryptionEvent.isSenderEqualTo(this))
            return

        // decryption successful
        decryptionEvent.response?.run {
            // A pending invoke is applied before the decrypted OTP is written into the TAN field;
            // with a null response neither happens, and only the progress is hidden.
            tanLayoutController.applyPendingInvoke()
            tanLayoutController.setTanText(decryptedOtp)
        }

        hideProgress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serviceErr: CCServiceErrorEvent) {
        // check for sender
        if (serviceErr.isSenderEqualTo(this)) {
            // hide progress
            tanInputLayout.getTanInputView().hideLoading()
            // The request type tells which call failed: 24 marks activation errors and 25 marks
            // OTP decryption errors.
            val requestObj = serviceErr.reqObj
            // handle for activate request result event
            if (requestObj is MWSessionTanActivateRequest) {
                // check whether error is occurred while requesting the MTAN
                if (CBServiceOperationMode.REQ_MTAN.name != serviceErr.eventIdentifier) {
                    // show error dialog
                    showErrorDialog(serviceErr.firstWsError?.errorDescription, 24)
                }
            } else if (requestObj is MWTransAuthOtpDecryptRequest) { // handle request for decryption OTP
                // Falls back from the web-service description to the event's own message, and
                // showErrorDialog falls back again to a generic network error if both are null.
                val errorMessage = serviceErr.firstWsError?.errorDescription ?: serviceErr.errorMessage
                showErrorDialog(errorMessage, 25)
            }
            hideProgress()
        }
    }

    /**
     * Same routing as the service-error handler, but the message goes through
     * CoreUiUtility.getErrorMessage first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sysErr: CCSystemErrorEvent) {
        // check for sender
        if (sysErr.isSenderEqualTo(this)) {
            // hide progress
            tanInputLayout.getTanInputView().hideLoading()
            val requestObj = sysErr.reqObj
            // handle for activate request result event
            if (requestObj is MWSessionTanActivateRequest) {
                // check whether error is occurred while requesting the MTAN
                if (CBServiceOperationMode.REQ_MTAN.name != sysErr.eventIdentifier) {
                    // Errors whose event identifier equals REQ_MTAN only hide the loading state,
                    // without a dialog.
                    val errorMsg = CoreUiUtility.getErrorMessage(sysErr.errorMessage, context)
                    showErrorDialog(errorMsg, 24)
                }
            } else if (requestObj is MWTransAuthOtpDecryptRequest) { // handle request for decryption OTP
                showErrorDialog(CoreUiUtility.getErrorMessage(sysErr.errorMessage, context), 25)
            }
            hideProgress()
        }
    }

    /**
     * Legitimation failures reported by the controller use code 23, which onNegative turns into
     * closing the window.
     */
    override fun onServiceError(errMsg: String?) {
        hideProgress()
        showErrorDialog(errMsg, 23)
    }

    override fun onSystemError(errMsg: String?) {
        hideProgress()
        showErrorDialog(CoreUiUtility.getErrorMessage(errMsg, context), 23)
    }

    /**
     * The target fragment and request code send the dialog's button callbacks back to
     * onPositive/onNegative with that code; it is not cancelable, so the user must press a button.
     */
    private fun showErrorDialog(errMsg: String?, requestCode: Int) {
        CBSimpleDialogFragment()
                .setMessage(errMsg ?: getString(R.string.error_network_common))
                .setTitle(getString(R.string.title_dialog_warning))
                .setPositiveText(getString(R.string.text_ok))
                .enableListeners()
                .apply {
                    setTargetFragment(this@SessionTanActivationFragment, requestCode)
                    isCancelable = false
                    show(this@SessionTanActivationFragment.childFragmentManager, CBSimpleDialogFragment::class.java.simpleName)
                }
    }

    /**
     * Clearing progress here reveals the disclaimer, and the input if it was already checked, once
     * the controller starts loading.
     */
    override fun onLoadingStarted() {
        hideProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Runs after onViewCreated, so the controller already exists when its saved state is restored.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tanLayoutController.restoreState(savedInstanceState)
    }

    /**
     * The controller writes its state into the bundle before super saves the fragment's state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        tanLayoutController.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        eventBus.unregisterSubscriber(this)
        super.onPause()
    }

    /**
     * Registration happens before decryption starts so the decryption result event can reach this
     * fragment.
     */
    override fun onResume() {
        super.onResume()
        eventBus.registerSubscriber(this)
        decryptPendingOtp()
    }

    /**
     * Each recreated view builds and registers a new controller, so the old one is released here.
     */
    override fun onDestroyView() {
        tanLayoutController.unregister()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sesiontan_activation_fragement, container, false)
    }

    /**
     * Activates the session TAN using the entered [TAN][tan]
     *
     * @param tan a session TAN
     */
    private fun activateSessionTan(tan: String) {
        // EXEC mode submits the TAN for activation; the result arrives as a CCSecurityEvent or an
        // error event.
        val securityFacade = CCSecurityFacadeImpl.getInstance()
        securityFacade.activateSessionTan(this, CBServiceOperationMode.EXEC.name, tan)
        sessionTan = tan
    }

    /**
     * Triggers requesting an mTAN
     */
    private fun requestMtan() {
        // Sends no TAN; the error handlers show no dialog for events whose identifier equals
        // REQ_MTAN.name.
        val securityFacade = CCSecurityFacadeImpl.getInstance()
        securityFacade.activateSessionTan(this, CBServiceOperationMode.REQ_MTAN.name, null)
    }

    private fun decryptPendingOtp() {
        // Looks up the SCA message stored for this screen type and instanceId, the same keys given
        // to showScaScreen.
        decryptOtpPayload(ScaMessageHandler.getScaMessage(ScaScreenType.SESSION_TAN_ACTIVATION, instanceId)?.otpPayload)
    }

    private fun decryptOtpPayload(otpPayload: String?) {
        // A null or blank payload does nothing, so a resume without a pending SCA message leaves
        // the UI as it is.
        if (!otpPayload.isNullOrBlank()) {
            showProgress()
            OtpDecryptionFacadeImpl.instance.getDecryptedOtp(otpPayload, this)
        }
    }

    /**
     * Shows the SCA generator to auto-fill the session TAN
     *
     */
    private fun showScaGenerator() {
        // Opens a TanGeneratorInputWindow in this fragment's child fragment manager, so the TAN
        // can be entered there.
        TanGeneratorInputWindow
                .newInstance(R.string.tan_generator_session_tan_info)
                .apply {
                    // Changes only an existing arguments bundle; if newInstance set none, the flag
                    // is not stored.
                    arguments?.putBoolean("cancelable", false)
                }
                .also {
                    CCNavigationHelper.addModalWindow(it, childFragmentManager, TanGeneratorInputWindow.getTag())
                }
    }

    companion object {

        /**
         * Stores the flag under the same "cancelable" key that showScaGenerator sets on the
         * generator window.
         */
        fun newInstance(cancelable: Boolean): SessionTanActivationFragment {
            val args = Bundle()
            args.putBoolean("cancelable", cancelable)
            val fragment = SessionTanActivationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
