/*
 * Runs the modal TAN step of device activation, connecting a TanInputLayout and its
 * TanLayoutController to a presenter that does the service work. On view creation the fragment
 * binds its views, builds and registers the controller, then creates the presenter once and
 * attaches itself to it. executeInitialNetworkRequests starts the flow through onContinueClicked.
 * Typed TANs reach the presenter through onTanChanged and app-based SCA nonces through
 * onTanEntered. The presenter answers through view methods that toggle progress, write TAN errors,
 * open dialogs or launch the activation intent. Dialog replies are routed by request code, where
 * only code 3 closes the fragment.
 */
package de.melretix.neoactivation

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.authorization.impl.TransAuthDiffusionServices
import de.melretix.cbauthenticationui.login.DeviceFingerprintUtils
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.CCConfigBase
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.DialogUtils
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCRelativeLayout
import de.melretix.coreui.widgets.CCTextView
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.legitimation.model.CBAuthLegitimatingComponent
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.neoactivation.factory.NeoActivationServiceFactory
import de.melretix.neoactivation.model.business.ActivationCredentialsBm
import de.melretix.neoactivation.model.business.DeviceSignatureBm

import kotlinx.coroutines.Dispatchers

internal class NeoActivationTanFragment : CCModalWindowFragment(), NeoActivationTanContract.View,
    TanInputLayout.ScaInputListener, TanInputLayout.TanInputLayoutListener, ScaInvocationLayout.OnScaInvokeListener,
    TanLayoutController.LegitimationStatusCallback, TanLayoutController.AuthenticationNonceCallback,
    CBSimpleDialogFragment.CBDialogListener
{
    // Kept as a field so that a recreated view reattaches to the same presenter, because
    // onViewCreated builds one only when this is still null.
    private var presenter: NeoActivationTanContract.Presenter? = null

    // Assigned in setupTanLayout, so every call made through ?. before that point does nothing.
    private var tanController: TanLayoutController? = null
    // Filled by bindViews in onViewCreated; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var viewStore: ViewStore
    private lateinit var rootView: CCRelativeLayout

    // The first request is triggered by the same presenter entry point a continue action would
    // use.
    override fun executeInitialNetworkRequests() {
        presenter?.onContinueClicked()
    }

    private fun getLegitimatingComponent(): CBLegitimatingComponent =
        CBAuthLegitimatingComponent.REGISTER_DEVICE_BINDING

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.neo_activation_tan_fragment, container, false) as CCRelativeLayout
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setScreenMode(false)
        val dialog = super.onCreateDialog(savedInstanceState)
        // The fixed dialog size and transparent background are applied only on a
        // tablet.
        if (CCConfigBase.isTablet) {
            applyDialogSize(dialog.window)
        }
        // Soft-input adjustment applies on phones and tablets alike, unlike the window size above.
        CCKeyBoardStatus.adjustSoftInput(dialog.window)
        return dialog
    }

    override fun onDestroyView() {
        // The controller is unregistered and its TAN input reset before the base class tears the
        // view down.
        releaseController()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The lookup uses the same screenType and instanceId that showScaScreen passes to
        // ScaHelper. A null message leaves the presenter untouched.
        val scaMessage = ScaMessageHandler.getScaMessage(screenType, instanceId)
        scaMessage?.let { presenter?.onPhoneNumberChanged(it.otpPayload) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        setupTanLayout(view)
        // A presenter that survives a view rebuild is reused and only reattached.
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
    }

    override fun setActivityIndicator(show: Boolean) {
        if (show) {
            rootView.showProgressBar()
        } else {
            rootView.hideProgressBar()
        }
    }

    // The fourth argument is passed as null; only the nonce from the presenter varies.
    override fun showScaScreen(nonce: String) {

        ScaHelper.showScaScreen(
            childFragmentManager,
            screenType,
            instanceId,
            null,
            nonce
        )
    }

    // Hides the progress bar and reveals the TAN scroll area.
    override fun onLoadingStarted() {
        setActivityIndicator(false)
        viewStore.scrollView.show()
    }

    // Request code 3 makes either dialog button dismiss the whole fragment through onPositive or
    // onNegative.
    override fun showTanInput() {

        val title = getString(R.string.dialog_title_resend_code)
        val message = getString(R.string.neo_activation_alert_ten_wrong_tan_titel)
        showDialog(message, 3, title)
    }

    // Progress stays visible until a later callback such as onLoadingStarted or showError3 turns
    // it off.
    override fun startLegitimation() {
        setActivityIndicator(true)
        tanController?.startLegitimation(getLegitimatingComponent())
    }

    // The fragment closes itself right after handing the credentials and optional signature to the
    // next activity.
    override fun showActivationCredentials(credentials: ActivationCredentialsBm, deviceSignature: DeviceSignatureBm?) {
        val intent = NeoActivationIntentHelper.createActivationIntent(credentials, deviceSignature)
        startActivity(intent)
        dismiss()
    }

    // A null title falls back to the generic service error text, shown with request code 2.
    override fun showTitle(title: String?) {
        val titleText = title ?: getString(R.string.general_service_error)
        showDialog(titleText, 2, null)
    }

    // Code -1 matches no branch, so OK only closes the dialog, and the negative path just resets
    // the TAN input.
    override fun showRetry() {
        val message = getString(R.string.general_service_error)
        showDialog(message, -1, null)
    }

    // Hides the input area and shows the placeholder view before reporting the wrong TAN, with
    // request code 234.
    override fun onTanInputReset() {
        viewStore.scrollView.hide()
        viewStore.divider.show()
        val message = getString(R.string.neo_activation_tan_wrong)
        showDialog(message, 234, null)
    }

    // The message goes into the TAN input through the controller rather than into a dialog.
    override fun showError(message: String?) {
        tanController?.setTanText(message)
    }

    override fun onServiceError(error: String?) {
        showError3(error)
    }

    // The error text is ignored, so showError3 shows the generic service error message.
    override fun onSystemError(error: String?) {
        showError3(null)
    }

    // Nothing happens here; the resend action has no effect on this screen.
    override fun onLegacyResendClicked() {}

    // Funnels into onLegacyTanSubmitted, so both submit callbacks reach presenter.onTanChanged.
    override fun onTanSubmitted(inputTan: String) {
        onLegacyTanSubmitted(inputTan)
    }

    // The nonce from the authentication app is handed to the presenter as the entered TAN.
    override fun onNonceReceived(nonce: String) {
        presenter?.onTanEntered(nonce)
    }

    override fun showServiceError() {
        UiAlertUtility.showErrorDialog(getString(R.string.general_service_error), childFragmentManager)
    }

    // A failed nonce request restarts the presenter through onStart.
    override fun onNonceFailure() {
        presenter?.onStart()
    }

    override fun onLegacyTanSubmitted(tan: String) {
        presenter?.onTanChanged(tan)
    }

    // Only the SCA_APP action continues; any other action is logged and dropped without changing
    // the UI.
    override fun onScaInvoke(scaAction: ScaInvocationLayout.ScaAction) {
        if (scaAction != ScaInvocationLayout.ScaAction.SCA_APP) {
            CCLogger.infoWithClass(NeoActivationTanFragment::class.java, "NeoActivationTanFragment", "onInvoke $scaAction: Failed")
            return
        }
        setActivityIndicator(true)
        tanController?.requestAuthenticationNonce()
    }

    private fun bindViews(view: View) {
        // The tablet flag selects the close control: btnCloseView when enabled, the modal back
        // icon otherwise. updateViewVisibility() shows the icon or the button bar to match.
        val btnId = if (CCConfigBase.isTablet) {
            R.id.btnCloseView
        } else {
            R.id.cc_modal_fragment_back_icon
        }

        // Title, message and close handler are set once here; tapping the chosen close control
        // dismisses the fragment.
        viewStore = ViewStore(view, btnId).apply {
            titleText.text = getString(R.string.neo_activation_hint)
            messageText.text = getString(R.string.neo_activation_tan_message_text)
            actionIcon.setOnClickListener {
                dismiss()
            }
        }

        updateViewVisibility()
    }

    // Only one of the two controls is shown here; the other keeps whatever visibility the layout
    // gives it.
    private fun updateViewVisibility() {
        if (CCConfigBase.isTablet) {
            viewStore.iconView.show()
        } else {
            viewStore.buttonBar.show()
        }
    }

    private fun setupTanLayout(view: View) {
        val tanLayout = view.findViewById<View>(R.id.tan_layout) as TanInputLayout
        val tanInputView = tanLayout.getTanInputView()

        // Passing true makes ScaInvocationConfig.isCancelable return true.
        val invocationConfig = ScaInvocationConfig(
            context!!,
            true
        )

        val inputConfig = ScaInputConfig(
            context!!,
            R.string.neo_activation_tan_input_label
        )

        val controller = TanLayoutController(
            tanInputView,
            invocationConfig,
            inputConfig
        )

        tanController = controller
        // The controller is registered as soon as it is built. releaseController() calls
        // unregister() when the view is destroyed, so these two calls stay paired for each view.
        controller.register()

        tanLayout.setMChildFragmentManager(childFragmentManager)
        tanLayout.setTanInputLayoutListener(this)
        tanLayout.setScaInputListener(this)
        tanLayout.setScaInvokeListener(this)
        controller.setStatusCallback(this)
        controller.setNonceCallback(this)
    }

    // Used for service and system errors: it hides the input area and progress, then shows the
    // given text, or the generic error when null, with request code 234.
    private fun showError3(error: String?) {
        viewStore.scrollView.hide()
        setActivityIndicator(false)

        if (error != null) {
            showDialog(
                error,
                234,
                null
            )

            return
        }

        showDialog(
            getString(R.string.general_service_error),
            234,
            null
        )
    }

    // Among the codes used here, only 3 closes the fragment from the positive button.
    override fun onPositive(requestCode: Int) {
        if (requestCode == 3) {
            dismiss()
        }
    }

    // Every negative reply clears the TAN input first, whatever its code, and code 3 also closes
    // the fragment.
    override fun onNegative(requestCode: Int) {
        tanController?.resetTanInput()

        if (requestCode == 3) {
            dismiss()
        }
    }

    // The dialog cannot be cancelled, so it closes only through a button. This fragment is both
    // its listener and its target, with requestCode as the target request code. A null title is
    // replaced by a fixed string resource.
    private fun showDialog(message: String, requestCode: Int, title: String?) {
        val dialog = CBSimpleDialogFragment()
            .setMessage(message)
            .setTitle(title ?: getString(R.string.ebanking_transactions_scheduled_transfer_title))
            .setPositiveText(getString(R.string.ebanking_user_verification_error_popup_button_ok))
            .enableListeners()
            .apply {
                setDialogListener(this@NeoActivationTanFragment)
                setTargetFragment(this@NeoActivationTanFragment, requestCode)
                isCancelable = false
            }
        dialog.show(childFragmentManager, null)
    }

    // The unregister here pairs with the register in setupTanLayout; the input is then cleared.
    private fun releaseController() {
        tanController?.unregister()
        tanController?.resetTanInput()
    }

    // Width and height come from dimension resources; the transparent background is set only when
    // the dialog has a window.
    private fun applyDialogSize(window: Window?) {
        val dialogUtils = DialogUtils
        dialogUtils.applyWindowSize(
            window,
            resources.getDimensionPixelSize(R.dimen.dialog_width),
            resources.getDimensionPixelSize(R.dimen.dialog_height)
        )
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    companion object {
        /**
         * Shared by onResume and showScaScreen, so the message read back belongs to the SCA screen
         * this fragment opened.
         */
        private val screenType = ScaScreenType.NEO_ACTIVATION

        @JvmStatic
        fun createFragment(): NeoActivationTanFragment {
            return NeoActivationTanFragment()
        }

        /**
         * The presenter gets Dispatchers.IO and Dispatchers.Main alongside the services, registry,
         * facade and fingerprint helper it needs.
         */
        fun createPresenter(): NeoActivationTanPresenter {
            val authenticationFactory = AuthenticationServiceFactory
            val diffusionService = TransAuthDiffusionServices()

            return NeoActivationTanPresenter(
                AppConfiguration,
                diffusionService,
                NeoActivationServiceFactory.service,
                authenticationFactory.getDeviceRegistry(),
                authenticationFactory.getAuthenticationFacade(),
                DeviceFingerprintUtils,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
    }

    // All views are looked up when the store is built. iconView and actionIcon resolve the same
    // btnId, so they refer to one view, shown by updateViewVisibility and wired to dismiss by
    // bindViews.
    private data class ViewStore(
        private val view: View,
        private val btnId: Int,
    ) {
        val titleText: CCTextView = view.findViewById(R.id.ccTextPageTitle)
        val scrollView: ScrollView = view.findViewById(R.id.ccTanNonBankerScrollView)
        val buttonBar: LinearLayout = view.findViewById(R.id.cc_button_bar)
        val iconView: ImageView = view.findViewById(btnId)
        val actionIcon: ImageView = view.findViewById(btnId)
        val messageText: CCTextView = view.findViewById(R.id.ccTextMessage)
        val divider: View = view.findViewById(R.id.ccTanInputLayoutPlaceholder)
    }

    // Always shows the invocation with a fixed message, reports invokeEnabled as cancelability,
    // and supplies no hint, button texts or caption.
    private class ScaInvocationConfig(
        private val ctx: Context,
        private val invokeEnabled: Boolean
    ) : ScaInvocationConfigImpl(ctx) {

        override fun shouldShowInvocation(status: AuthTypeStatus.ScaInvoke): Boolean = true

        override fun getInvocationMessage(status: AuthTypeStatus.ScaInvoke): CharSequence =
            ctx.resources.getString(R.string.neo_activation_tan_invocation_text)

        override fun isCancelable(): Boolean = invokeEnabled

        override fun getInvocationHint(status: AuthTypeStatus.ScaInvoke): CharSequence? = null

        override fun getInvocationButtonTexts(status: AuthTypeStatus.ScaInvoke): Pair<String, String>? = null

        override fun getInvocationCaption(status: AuthTypeStatus.ScaInvoke): CharSequence? = null
    }

    // Turns off the CC config and returns null for error text, description, icon and hint, leaving
    // only the label passed in.
    private class ScaInputConfig(
        context: Context,
        labelResId: Int
    ) : ScaInputConfigImpl(context, labelResId) {
        override fun isCcConfigActive(): Boolean = false

        override fun getErrorText(status: AuthTypeStatus.ScaTanInput): CharSequence? = null

        override fun getDescription(status: AuthTypeStatus.ScaTanInput): CharSequence? = null

        override fun getIconResId(status: AuthTypeStatus.ScaTanInput): Int? = null

        override fun getInputHint(status: AuthTypeStatus.ScaTanInput): CharSequence? = null
    }
}
