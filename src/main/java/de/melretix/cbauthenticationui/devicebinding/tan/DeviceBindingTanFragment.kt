/*
 * Runs a modal dialog that collects a TAN, or starts app-based SCA, to register or unregister a
 * device binding, and hands the result to a presenter. The arguments set by the companion
 * factories decide the mode: ARG_ACTION picks the register or unregister texts and legitimating
 * component, and ARG_DEVICE_TO_UNBIND, when present, sends the TAN to unbindDevice instead of
 * sendRegistrationRequest. onCreateView reads the action. onViewCreated then builds the ViewStore,
 * creates and registers a TanLayoutController wired to this fragment's callbacks, and attaches a
 * presenter. Controller callbacks are forwarded to the presenter, and its results come back
 * through the View contract, often as a CBSimpleDialogFragment whose onNegative code either
 * dismisses the fragment or resets the input.
 */
package de.melretix.cbauthenticationui.devicebinding.tan

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.fragment.app.DialogFragment

import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.devicebinding.confirmation.DeviceBindingConfirmationFragment
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.configuration.Configuration
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.deviceregistry.DeviceRegistry.Action
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.DialogUtils
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCRelativeLayout
import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.devicebinding.view.model.BoundDeviceVm
import de.melretix.module.legitimation.model.CBAuthLegitimatingComponent
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.service.AuthenticationFacade

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * DialogFragment to manage TAN input during add / remove device binding
 */
class DeviceBindingTanFragment : CCModalWindowFragment(),
    DeviceBindingTanContract.View,
    TanInputLayout.ScaInputListener,
    TanInputLayout.TanInputLayoutListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanLayoutController.LegitimationStatusCallback,
    TanLayoutController.AuthenticationNonceCallback,
    CBSimpleDialogFragment.CBDialogListener {

    // region lateinit fields
    private lateinit var mRootView: CCRelativeLayout
    // endregion

    // region private fields
    private var presenter: DeviceBindingTanContract.Presenter? = null
    /**
     * Created in setupTanInput and null before onViewCreated; every use goes through ?., so calls
     * made before setup do nothing.
     */
    private var tanController: TanLayoutController? = null
    /**
     * Read from the arguments in onCreateView. While it is null, onLegacyTanSubmitted and
     * showConfirmation do nothing, and every REGISTER check falls to the unregister branch.
     */
    private var action: Action? = null
    /**
     * Assigned in setupViews. showRequestError, onTanInputReset and onLoadingStarted read it, so
     * they throw UninitializedPropertyAccessException if called before onViewCreated.
     */
    private lateinit var viewStore: ViewStore

    /**
     * Looks up every view once, when it is constructed. backIcon and closeButton are both looked
     * up with the same btnId, so they refer to one view.
     */
    private data class ViewStore(
        private val view: View,
        private val btnId: Int
    ) {
        val titleView: CCTextView = view.findViewById(R.id.Z0)
        val scrollView: ScrollView = view.findViewById(R.id.N0)
        val contentLayout: LinearLayout = view.findViewById(R.id.D)
        val backIcon: ImageView = view.findViewById(btnId)
        val closeButton: ImageView = view.findViewById(btnId)
        val subtitleView: CCTextView  = view.findViewById(R.id.d1)
        val statusView: View = view.findViewById(R.id.T)
    }
    // endregion

    // region private methods
    private fun resolveLegitimatingComponent(): CBLegitimatingComponent {
        // Any value other than REGISTER, null included, gives UNREGISTER_DEVICE_BINDING.
        return if (action == Action.REGISTER) {
            CBAuthLegitimatingComponent.REGISTER_DEVICE_BINDING
        } else {
            CBAuthLegitimatingComponent.UNREGISTER_DEVICE_BINDING
        }
    }

    /**
     * Only shows a view and never hides one. On a tablet it shows the icon found by btnId, and on
     * a phone it shows the content layout.
     */
    private fun updateViewVisibility() {
        if (CCConfigBase.isTablet) {
            viewStore.backIcon.show()
        } else {
            viewStore.contentLayout.show()
        }
    }

    private fun setupTanInput(view: View) {
        val layout: TanInputLayout = view.findViewById(R.id.S0)

        // Uses the same string pair as the title in setupViews: H for REGISTER, K otherwise.
        val labelForAction = if (action == Action.REGISTER)
            R.string.H
        else
            R.string.K

        // The cancelable flag comes from the login event handler. If the activity is not a
        // LoginEventHandlerFactory or has no handler, it defaults to true. context!! throws if the
        // fragment is not attached.
        tanController = TanLayoutController(
            layout.getTanInputView(),
            ScaInvocationConfig(
                context!!,
                (activity as? LoginEventHandlerFactory)?.getLoginEventHandler()?.isScaCancelable() ?: true
            ),
            ScaInputConfig(context!!, labelForAction)
        ).apply {
            // The controller is registered right after it is built; cancelPendingRequests later
            // calls unregister() and then resets the input when the view is destroyed.
            register()
        }

        // With this fragment set as all three listeners, TAN submission, input reset and SCA
        // invocation from the layout arrive at the overrides below.
        layout.setMChildFragmentManager(childFragmentManager)
        layout.setTanInputLayoutListener(this)
        layout.setScaInputListener(this)
        layout.setScaInvokeListener(this)
        // Legitimation status and nonce results from the controller come back to this fragment.
        tanController?.apply {
            setStatusCallback(this@DeviceBindingTanFragment)
            setNonceCallback(this@DeviceBindingTanFragment)
        }
    }

    private fun setupViews(view: View) {
        // The same tablet flag decides the button id here, the window sizing in onCreateDialog,
        // and which view updateViewVisibility shows. These three must stay consistent.
        val btnId = if (CCConfigBase.isTablet) {
            R.id.J
        } else {
            R.id.P
        }

        viewStore = ViewStore(view,btnId)

        // This title is always overwritten by one of the two branches below.
        viewStore.titleView.text = getString(R.string.c0)
        viewStore.closeButton.setOnClickListener { dismissOnClick(this@DeviceBindingTanFragment, it) }

        // A null action takes the else branch and shows the unregister texts.
        if (action == Action.REGISTER) {
            viewStore.subtitleView.text = getString(R.string.J)
            viewStore.titleView.text = getString(R.string.H)
        } else {
            viewStore.subtitleView.text = getString(R.string.L)
            viewStore.titleView.text = getString(R.string.K)
        }
        updateViewVisibility()
    }

    private fun dismissOnClick(fragment: DeviceBindingTanFragment, view: View) {
        fragment.dismiss()
    }

    /**
     * Hides the TAN area and stops the progress bar before showing the error. A null message falls
     * back to the generic R.string.c, and both paths pass TAN_ERROR as the request code.
     */
    private fun showRequestError(message: String?) {
        viewStore.scrollView.hide()
        setActivityIndicator(false)

        if (message != null) {
            showError(message, TAN_ERROR)
        } else {
            showError(getString(R.string.c), TAN_ERROR)
        }
    }

    /**
     * Called only from onDestroyView. The controller is unregistered first, then its input is
     * cleared.
     */
    private fun cancelPendingRequests() {
        tanController?.unregister()
        tanController?.resetTanInput()
    }

    /**
     * Used only on a tablet, from onCreateDialog. The window size comes from two dimension
     * resources, and the background is made transparent.
     */
    private fun configureDialogWindow(window: Window?) {
        // configure windows size
        DialogUtils.applyWindowSize(
            window,
            resources.getDimensionPixelSize(R.dimen.b),
            resources.getDimensionPixelSize(R.dimen.a)
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Each call creates a new dialog on the child fragment manager. This fragment is both its
     * listener and its target, with requestCode as the target request code.
     */
    private fun showError(errorMsg: String, requestCode: Int) {
        CBSimpleDialogFragment()
            .setMessage(errorMsg)
            .setTitle(getString(R.string.h1))
            .setPositiveText(getString(R.string.t0))
            .enableListeners()
            .apply {
                setDialogListener(this@DeviceBindingTanFragment)
                setTargetFragment(this@DeviceBindingTanFragment, requestCode)
                // The error dialog cannot be cancelled, so it only closes through its button,
                // which reports back via onNegative.
                isCancelable = false
                show(this@DeviceBindingTanFragment.childFragmentManager, null)
            }
    }
    // endregion

    // region interface override

    override fun onLegacyTanSubmitted(tan: String) {
        // What decides the path is the unbind argument, not the action. createForUnbind stores
        // both UNREGISTER and the device, so the TAN goes to unbindDevice. A fragment from
        // createForAction(UNREGISTER) alone sends a registration request carrying UNREGISTER.
        action?.let {
            val vmToUnbind = arguments?.getSerializable(ARG_DEVICE_TO_UNBIND) as BoundDeviceVm?
            when (vmToUnbind != null) {
                true -> presenter?.unbindDevice(tan, vmToUnbind)
                else -> presenter?.sendRegistrationRequest(tan, it)
            }

        }
    }

    /**
     * Both submission paths end in onLegacyTanSubmitted.
     */
    override fun onTanSubmitted(inputTan: String) {
        onLegacyTanSubmitted(inputTan)
    }

    /**
     * Does nothing; the error dialogs are handled only in onNegative.
     */
    override fun onPositive(buttonId: Int) {
    }

    /**
     * After a reset, the TAN area is hidden, the status view is shown, and an error is raised with
     * TAN_ERROR.
     */
    override fun onTanInputReset() {
        viewStore.scrollView.hide()
        viewStore.statusView.show()
        showError(getString(R.string.l0), TAN_ERROR)
    }

    /**
     * Uses TAN_REQUEST_FAILED, whose value 2 is one of the codes onNegative dismisses on.
     */
    override fun onDeviceBindingFailed(errorMessage: String) {
        showError(errorMessage, TAN_REQUEST_FAILED)
    }

    /**
     * The confirmation is shown as a child dialog on top of this one. Nothing is shown while
     * action is null.
     */
    override fun showConfirmation() {
        action?.let {
            val confirmationFragment: DialogFragment = DeviceBindingConfirmationFragment.newInstance(it)
            confirmationFragment.show(childFragmentManager, null)
        }
    }

    /**
     * Writes the TAN received from the presenter into the controller's input field.
     */
    override fun onTanReceived(tan: String?) {
        tanController?.setTanText(tan)
    }

    override fun onServiceError(message: String?) {
        showRequestError(message)
    }

    /**
     * Hands the nonce to the login event handler's SCA dialog together with instanceId, the same
     * id onResume later uses to look up the SCA message.
     */
    override fun onAuthenticationNonceReceived(nonce: String) {
        (activity as? LoginEventHandlerFactory)?.getLoginEventHandler()?.showScaDialog(
            childFragmentManager,
            activity,
            instanceId,
            nonce
        )
    }

    /**
     * Nonce inquiry success and failure are both passed straight to the presenter.
     */
    override fun onNonceReceived(nonce: String) {
        presenter?.processNonceInquirySuccess(nonce)
    }

    override fun onNonceFailure() {
        presenter?.processNonceInquiryFailure()
    }

    /**
     * Implemented by a parent fragment that wants to know when this dialog closes. onDismiss calls
     * it after the dismissal.
     */
    interface OnDismissDeviceBindingTanListener {
        fun onTanFragmentDismissed()
    }

    /**
     * The values 1 and 2 dismiss the fragment. Any other value, including the companion codes 3,
     * -1 and 234, only resets the TAN input so the user can try again.
     */
    override fun onNegative(button: Int) {
        when (button) {
            1 -> {
                dismiss()
            }
            2 -> {
                dismiss()
            }
            else -> {
                tanController?.resetTanInput()
            }
        }
    }
    // endregion

    override fun onScaInvoke(scaAction: ScaInvocationLayout.ScaAction) {
        // Only SCA_APP does anything: it shows the progress bar and asks the controller for a
        // nonce, which arrives in onAuthenticationNonceReceived. Every other action is only
        // logged.
        when (scaAction) {
            ScaInvocationLayout.ScaAction.SCA_APP -> {
                setActivityIndicator(true)
                tanController?.requestAuthenticationNonce()
            }
            else -> {
                CCLogger.infoWithClass(
                    DeviceBindingTanFragment::class.java,
                    "DeviceBindingTanFragment",
                    "onInvoke $scaAction: Failed"
                )
            }
        }
    }

    override fun showErrorAlert() {
        // Shows the generic text through UiAlertUtility instead of showError.
        UiAlertUtility.showErrorDialog(getString(R.string.c), childFragmentManager)
    }

    // region companion
    @Suppress("ComplexMethod")
    companion object {
        /**
         * Request codes passed to showError. onNegative dismisses only on the values 1 and 2.
         */
        private const val TAN_ERROR = 234
        private const val TAN_REQUEST_FAILED = 2
        private const val PHONE_NUMBER_ERROR_REQUEST_CODE = 3
        private const val UNKNOWN_ERROR_REQUEST_CODE = -1
        private const val ARG_DEVICE_TO_UNBIND = "ARG_DEVICE_TO_UNBIND"
        private const val ARG_ACTION = "ACTION"

        /**
         * Called from onViewCreated only while presenter is null, so a recreated view reattaches
         * the existing presenter. The presenter gets service singletons, a ViewExecutor on the
         * main looper, and a new single-thread executor.
         */
        fun createPresenter(): DeviceBindingTanPresenter {
            val otpDecryptionFacade: OtpDecryptionFacade =
                AuthenticationServiceFactory.getOtpDecryptionFacadeInstance()
            val deviceRegistry: DeviceRegistry =
                AuthenticationServiceFactory.getDeviceRegistry()
            val preferenceStorage: PreferenceStorage =
                CoreServiceFactory.getPreferenceStorage()
            val authenticationFacade: AuthenticationFacade =
                AuthenticationServiceFactory.getAuthenticationFacade()
            val configuration: Configuration = CoreServiceFactory.getAppConfiguration()
            val executor: ViewExecutor =
                ViewExecutor(Looper.getMainLooper())
            val service: ExecutorService = Executors.newSingleThreadExecutor()

            return DeviceBindingTanPresenter(
                otpDecryptionFacade,
                deviceRegistry,
                preferenceStorage,
                authenticationFacade,
                configuration,
                executor,
                service
            )
        }

        /**
         * The action is stored in the arguments and read back in onCreateView.
         */
        @JvmStatic
        fun createForAction(action: Action): DeviceBindingTanFragment =
            DeviceBindingTanFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_ACTION, action)
                    }
                }

        /**
         * Adds the device to the bundle created by createForAction, with the action fixed to
         * UNREGISTER.
         */
        fun createForUnbind(boundDevice: BoundDeviceVm): DeviceBindingTanFragment =
            createForAction(Action.UNREGISTER).apply {
                arguments?.putSerializable(ARG_DEVICE_TO_UNBIND, boundDevice)
            }
    }

    // endregion

    // region Lifecycle
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setScreenMode(false)
        return super.onCreateDialog(savedInstanceState).also {
            if (CCConfigBase.isTablet) {
                // A custom window size and a transparent background apply only on a
                // tablet.
                configureDialogWindow(it.window)
            }

            // Adjusts the soft input on every device, not only on a tablet.
            CCKeyBoardStatus.adjustSoftInput(it.window)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(
            R.layout.device_binding_second_factor_screen,
            container,
            false
        ) as CCRelativeLayout
        // Read here, before onViewCreated runs setupViews and setupTanInput, which both depend on
        // it.
        action = arguments?.getSerializable(ARG_ACTION) as Action

        return mRootView
    }

    override fun onDestroyView() {
        // Pending requests are cancelled and the presenter detached before the view is torn down.
        cancelPendingRequests()
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * The parent is notified only after the superclass has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? OnDismissDeviceBindingTanListener)?.onTanFragmentDismissed()
    }

    override fun onResume() {
        super.onResume()

        val scaMessage = (activity as? LoginEventHandlerFactory)?.getLoginEventHandler()?.getScaMessage(
            activity,
            instanceId
        )

        // The SCA message is checked on every resume under this fragment's instanceId, the same id
        // passed to showScaDialog. Any payload found goes to the presenter.
        scaMessage?.let {
            presenter?.decryptScaPayload(it.otpPayload)
        }
    }

    /**
     * The presenter is attached last, after viewStore and tanController exist, so any View
     * callback triggered by attachView can use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(view)
        setupTanInput(view)

        if (presenter == null) {
            presenter = createPresenter()
        }

        presenter?.run {
            attachView(this@DeviceBindingTanFragment)
        }
    }
    // endregion

    // region DeviceBindingTanContract.View
    override fun setActivityIndicator(active: Boolean) {
        // The progress bar belongs to the root layout inflated in onCreateView.
        if (active) {
            mRootView.showProgressBar()
        } else {
            mRootView.hideProgressBar()
        }
    }

    /**
     * Undoes showRequestError: the progress bar is stopped and the TAN scroll area is shown again.
     */
    override fun onLoadingStarted() {
        setActivityIndicator(false)
        viewStore.scrollView.show()
    }

    override fun showUnknownError() {
        showError(getString(R.string.c), UNKNOWN_ERROR_REQUEST_CODE)
    }

    /**
     * The service phone number is wrapped in parentheses before it is formatted into R.string.C.
     * Its code, 3, leads onNegative to reset the input.
     */
    override fun showPhoneNumberError() {
        val errorMessage = getString(
            R.string.C,
            "(" + CBConfigHelper.getInstance().creditCardServicePhone + ")"
        )
        showError(errorMessage, PHONE_NUMBER_ERROR_REQUEST_CODE)
    }

    /**
     * The device is already registered: the error closes this fragment.
     */
    override fun showAlreadyRegistered() {
        showError(getString(R.string.devicebinding_already_registered), TAN_REQUEST_FAILED)
    }

    /**
     * Always shows the generic R.string.c, whatever message is passed.
     */
    override fun onSystemError(message: String?) {
        showRequestError(null)
    }

    override fun onLegacyResendClicked() {
    }

    /**
     * Shows the progress bar and starts legitimation with REGISTER_DEVICE_BINDING or
     * UNREGISTER_DEVICE_BINDING, depending on the action.
     */
    override fun executeInitialNetworkRequests() {
        setActivityIndicator(true)
        tanController?.startLegitimation(resolveLegitimatingComponent())
    }

    // endregion

    // region private classes
    private class ScaInputConfig(context: Context, labelForAction: Int) :
        ScaInputConfigImpl(context, labelForAction) {

        /**
         * Every override in this config returns null or false.
         */
        override fun getIconResId(scaTanInputStatus: AuthTypeStatus.ScaTanInput): Int? {
            return null
        }

        override fun getInputHint(scaTanInputStatus: AuthTypeStatus.ScaTanInput): CharSequence? {
            return null
        }

        override fun isCcConfigActive(): Boolean = false

        override fun getErrorText(scaTanInputStatus: AuthTypeStatus.ScaTanInput): CharSequence? {
            return null
        }

        override fun getDescription(scaTanInputStatus: AuthTypeStatus.ScaTanInput): CharSequence? {
            return null
        }
    }

    /**
     * The invocation is always shown with the fixed message R.string.I, and cancelability follows
     * skipAllowed from setupTanInput.
     */
    private class ScaInvocationConfig(private val context: Context, private val skipAllowed: Boolean) :
        ScaInvocationConfigImpl(context) {

        override fun shouldShowInvocation(scaInvokeStatus: AuthTypeStatus.ScaInvoke): Boolean {
            return true
        }

        override fun getInvocationMessage(scaAction: AuthTypeStatus.ScaInvoke): CharSequence {
            return context.resources.getString(R.string.I)
        }

        override fun getInvocationCaption(scaInvokeStatus: AuthTypeStatus.ScaInvoke): CharSequence? {
            return null
        }

        override fun isCancelable(): Boolean { return skipAllowed }

        override fun getInvocationHint(scaInvokeStatus: AuthTypeStatus.ScaInvoke): CharSequence? {
            return null
        }

        override fun getInvocationButtonTexts(scaInvokeStatus: AuthTypeStatus.ScaInvoke): Pair<String, String>? {
            return null
        }
    }
    // endregion
}
