/*
 * Runs the second-factor login step. A TAN can be typed by the user, filled in from a decrypted
 * OTP, or obtained through an SCA app nonce, and it goes to a parent fragment that listens for TAN
 * input or else straight to the login facade. createContentView subscribes to the event bus and
 * wires a TanLayoutController to the TAN input layout, and onConnectionReady starts legitimation
 * once. Results and errors come back as main-thread bus events, filtered to this fragment as
 * sender, and reset or hide the input or open a non-cancelable dialog. onDestroyView undoes the
 * subscription and the controller registration.
 */
package de.melretix.cbauthenticationui.login.view

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.login.LoginEventHandler
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory
import de.melretix.cbauthenticationui.login.ScaLoginActionListener
import de.melretix.cbauthenticationui.login.ScaLoginConfigActionListener
import de.melretix.cbauthenticationui.login.ScaTanInputListener
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanInputView
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.openPlayStore
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCRelativeLayout
import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.legitimation.model.CBAuthLegitimatingComponent
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.CBLoginFacade
import de.melretix.module.login.CBLoginFacadeFactory
import de.melretix.module.login.model.CBAuthenticationEvent
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.request.MWAuthenticateRequest
import de.melretix.module.login.model.service.response.MWAuthenticateResponse
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl
import de.melretix.module.otpdecryption.model.event.OtpDecryptionEvent
import de.melretix.module.otpdecryption.model.request.MWTransAuthOtpDecryptRequest
import de.melretix.module.otpdecryption.model.response.MWTransAuthOtpDecryptResponse

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as listener for the TAN layout, SCA invocation, legitimation status, nonce and dialog
 * callbacks, so every user and controller action lands in a method here.
 */
class ScaLoginTanFragment : CCBaseFragment(), CBSimpleDialogFragment.CBDialogListener,
    TanInputLayout.TanInputLayoutListener, TanInputLayout.ScaInputListener, ScaInvocationLayout.OnScaInvokeListener, TanLayoutController.LegitimationStatusCallback, TanLayoutController.AuthenticationNonceCallback {


    private lateinit var mTanInfoScrollContent: ScrollView
    private lateinit var mScrollContent: ScrollView
    private lateinit var tanInfoView: View
    private lateinit var rootView: CCRelativeLayout
    /**
     * Stays null until setupTanInput runs in createContentView, so most uses go through safe calls
     * and do nothing before the view exists.
     */
    private var tanController: TanLayoutController? = null
    private val loginFacade: CBLoginFacade = CBLoginFacadeFactory.loginFacade
    private val otpDecryptionFacade: OtpDecryptionFacade = OtpDecryptionFacadeImpl.instance
    private var eventBus: CCEventBus = CCEventBusWrapperImpl.getInstance()

    /**
     * Makes legitimation start only once per instance; it is never reset, so a view recreated on
     * the same instance does not start it again.
     */
    private var loginStarted = false

    companion object {
        @JvmStatic
        fun newInstance(
            securePlusHelpLink: String? = null,
            legitimatingComponent: CBLegitimatingComponent = CBAuthLegitimatingComponent.LOGIN
        ) =
            ScaLoginTanFragment().apply {
                // These keys are read back by the help-link click handler and by
                // onConnectionReady.
                arguments = Bundle().apply {
                    putString("URL_SECURE_PLUS_HELP", securePlusHelpLink)
                    putParcelable("LegitimationComponentTag", legitimatingComponent)
                }
            }
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater?.inflate(
            R.layout.cb_second_factor_login,
            container,
            false
        ) as CCRelativeLayout
        // Subscribing here and unsubscribing in onDestroyView ties event handling to the view's
        // lifetime, so handlers can touch the lateinit views set by initViews.
        eventBus.registerSubscriber(this)
        initViews(rootView)
        setupTanInput(rootView)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The controller already exists here because createContentView ran setupTanInput; this
        // pairs with saveState in onSaveInstanceState.
        tanController?.restoreState(savedInstanceState)
    }

    override fun onConnectionReady() {
        if (!loginStarted) {
            loginStarted = true
            rootView.showProgressBar()
            // Falls back to LOGIN when there are no arguments or the key is absent.
            val legitimatingComponent: CBLegitimatingComponent =
                arguments?.getParcelable<CBLegitimatingComponent>("LegitimationComponentTag")
                    ?: CBAuthLegitimatingComponent.LOGIN
            tanController?.startLegitimation(legitimatingComponent)
        }
    }

    override fun onDestroyView() {
        eventBus.unregisterSubscriber(this)
        resetController()
        super.onDestroyView()
    }

    // Legitimation Status
    override fun onLoadingStarted() {
        // Hides the progress bar that onConnectionReady showed.
        rootView.hideProgressBar()

        // Treated as false when there is no controller; the parent learns the mode before the
        // fragment picks which of the two scroll views to show.
        val tanOnly = tanController?.isTanOnlyLegitimation ?: false
        (parentFragment as? ScaLoginConfigActionListener)?.onConfigChanged(tanOnly)
        if (tanOnly) {
            mScrollContent.hide()
            mTanInfoScrollContent.show()
        } else {
            mTanInfoScrollContent.hide()
            mScrollContent.show()
        }
    }

    override fun onServiceError(uri: String?) {
        showAuthError(uri)
    }

    override fun onSystemError(exception: String?) {
        // The exception text is not displayed; showAuthError(null) shows the generic message
        // instead.
        showAuthError(null)
    }

    private fun initViews(contentView: View) {
        tanInfoView = contentView.findViewById(R.id.T)
        mScrollContent = contentView.findViewById(R.id.N0)
        mTanInfoScrollContent = contentView.findViewById(R.id.k0)

        contentView.findViewById<CCTextView>(R.id.a1).setOnClickListener { _ ->
            // The configured link wins; the one passed as argument is the fallback
            val securePlusHelpLink =
                CBConfigHelper.getInstance()
                    .getHandshakeValue("URL_SECURE_PLUS_HELP").let {
                    // An empty or null handshake value falls back to the argument, so a configured
                    // value of "" with an argument set uses the argument; with no arguments the
                    // result is null.
                    if (it.isNullOrEmpty() && arguments != null) arguments?.getString(
                        "URL_SECURE_PLUS_HELP", null
                    ) else it
                }

            // An empty or missing link opens an error dialog with request code -1, which
            // onNegative ignores, so the flow continues.
            securePlusHelpLink?.takeIf { it.isNotEmpty() }?.let {
                val url = Uri.parse(it)
                val intent = Intent(Intent.ACTION_VIEW).setData(url)
                startActivity(intent)
            } ?: showError(getString(R.string.c), -1)
        }

        val secureTextView = contentView.findViewById<CCTextView>(R.id.g0)
        secureTextView.movementMethod = LinkMovementMethod.getInstance()
        // The second string is formatted with the first as its argument, and only that inserted
        // part becomes the tappable link.
        secureTextView.text = getClickableTextBlock(R.string.sca_login_secure_app, R.string.sca_login_secure_app_text) {
            context?.openPlayStore(ApplicationProvider.configurationProvider.getAppId())
        }

        val requestTanExplanation = contentView.findViewById<CCTextView>(R.id.j0)
        val requestTanButton = contentView.findViewById<CCTextView>(R.id.i0)

        val loginEventHandler = getLoginEventHandler()
        // The request-TAN button shows only when the activity supplies a handler with biometrics
        // enabled; the click looks the handler up again rather than keeping this one.
        if (loginEventHandler != null && loginEventHandler.isBiometricEnabled()) {
            requestTanButton.setOnClickListener { _ ->
                getLoginEventHandler()?.clearSession(context)
            }
        } else {
            requestTanExplanation.hide()
            requestTanButton.hide()
        }

        val noticeTextView = contentView.findViewById<CCTextView>(R.id.h0)
        noticeTextView.movementMethod = LinkMovementMethod.getInstance()
        noticeTextView.text = getClickableTextBlock(R.string.sca_login_notice, R.string.sca_login_notice_text) {
            readHelpUrlAttribute()?.let {
                val url = Uri.parse(it)
                val intent = Intent(Intent.ACTION_VIEW).setData(url)
                startActivity(intent)
            } ?: showError(getString(R.string.c), -1)
        }
    }

    /**
     * Reads a theme attribute and recycles the TypedArray after use; returns null when there is no
     * context or the attribute is not set.
     */
    private fun readHelpUrlAttribute(): String? {
        val typedArray: TypedArray? =
            context?.obtainStyledAttributes(intArrayOf(R.attr.a))
        val helpUrl: String? = typedArray?.getString(0)
        typedArray?.recycle()
        return helpUrl
    }

    private fun getClickableTextBlock(
        clickableTextId: Int,
        textWithLinkId: Int,
        onClickedAction: () -> Unit
    ): SpannableString {

        val clickableText: String = resources.getString(clickableTextId)

        // The link text is placed into the sentence through the format argument, so the sentence
        // resource must contain a placeholder for it.
        val barrierfreeTt = resources.getString(textWithLinkId, clickableText)

        val barrierFree = SpannableString(HtmlCompat.fromHtml(barrierfreeTt, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // The search runs on the HTML-rendered text, without its tags, and ignores case. A
        // 10-character link text found at index 20 gets spans over 20 to 30.
        val linkIndex =
            barrierFree.indexOf(clickableText, ignoreCase = true)
        val clickableTextLength = clickableText.length

        // Click, color and underline spans share one range; callers set LinkMovementMethod so the
        // ClickableSpan reacts to taps.
        barrierFree.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickedAction()
            }
        }, linkIndex, linkIndex + clickableTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        barrierFree.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(context!!, R.color.a)
            ), linkIndex, linkIndex + clickableTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        barrierFree.setSpan(
            UnderlineSpan(), linkIndex, linkIndex + clickableTextLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return barrierFree
    }

    private fun getLoginEventHandler(): LoginEventHandler? {
        // Returns null when the activity does not implement LoginEventHandlerFactory, which turns
        // off biometrics, OTP decryption and the nonce dialog here.
        return (activity as? LoginEventHandlerFactory)?.getLoginEventHandler()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(authEvent: CBAuthenticationEvent<MWAuthenticateResponse>) {
        // The bus is shared, so events raised for other senders are skipped.
        if (!authEvent.isSenderEqualTo(this)) return

        tanController?.resetTanInput()

        // A resend (REQ_MTAN) result hides the input; a submit (EXEC) result tells the parent the
        // SCA was cancelled. Other identifiers only reset the input.
        when (authEvent.eventIdentifier) {
            CBServiceOperationMode.REQ_MTAN.name -> {
                tanController?.hideTanInput()
            }
            CBServiceOperationMode.EXEC.name -> {
                tanController?.resetTanInput()
                (parentFragment as? ScaLoginActionListener)?.onScaCancelled()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serviceError: CCServiceErrorEvent) {
        // The text comes from the first web-service error; when it is null, an authentication
        // error shows no dialog.
        if (!serviceError.isSenderEqualTo(this)) return
        tanController?.resetTanInput()
        handleServiceError(
            serviceError.reqObj,
            serviceError.eventIdentifier,
            serviceError.firstWsError?.errorDescription
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sysError: CCSystemErrorEvent) {
        if (!sysError.isSenderEqualTo(this)) return
        tanController?.resetTanInput()
        // System errors always carry the generic message, so a dialog is always shown for them.
        handleServiceError(
            sysError.reqObj,
            sysError.eventIdentifier,
            getString(R.string.c)
        )
    }

    /**
     * Dispatches on the request that failed; any other request type gets only the input reset
     * already done by the caller.
     */
    private fun handleServiceError(reqObj: Any?, eventIdentifier: String?, errorText: String?) {
        when (reqObj) {
            is MWAuthenticateRequest -> handleAuthResult(eventIdentifier, errorText)
            is MWTransAuthOtpDecryptRequest -> {
                showError(getString(R.string.c), -1)
            }
        }
    }

    private fun handleAuthResult(eventIdentifier: String?, errorText: String?) {
        // Mirrors the success handler: resend hides the input, submit resets it; the dialog then
        // uses request code -1, so confirming it does not end the flow.
        if (eventIdentifier == CBServiceOperationMode.REQ_MTAN.name) {
            tanController?.hideTanInput()
        } else if (eventIdentifier == CBServiceOperationMode.EXEC.name) {
            tanController?.resetTanInput()
        }
        errorText?.let { showError(errorText, -1) }
    }

    private fun showAuthError(errorText: String?) {
        // Hides the main content and progress; request code 234 makes a negative answer end the
        // flow through onNegative.
        mScrollContent.hide()
        rootView.hideProgressBar()
        errorText?.let {
            showError(errorText, 234)
        } ?: showError(getString(R.string.c), 234)
    }

    private fun showError(errorText: String, requestCode: Int) {
        val dialog = CBSimpleDialogFragment().setMessage(errorText)
            .setPositiveText(getString(R.string.h1))
            .setNegativeText(getString(R.string.t0))
        // The target fragment and request code route the dialog's button callbacks back to
        // onPositive and onNegative here; non-cancelable forces a button choice.
        dialog.setTargetFragment(this, requestCode)
        dialog.isCancelable = false
        dialog.show(childFragmentManager, null)
    }

    private fun notifyScaErrorConfirmed() {
        (parentFragment as? ScaLoginActionListener)?.onScaConfirmed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(decryptionEvent: OtpDecryptionEvent<*>) {
        // The decrypted OTP is written into the input and submitted as EXEC; a null OTP becomes an
        // empty string and is still submitted.
        if (!decryptionEvent.isSenderEqualTo(this)) return
        tanController?.resetTanInput()
        (decryptionEvent.response as? MWTransAuthOtpDecryptResponse)?.let {
            val otpDecrypted = it.decryptedOtp ?: ""
            tanController?.setTanText(otpDecrypted)
            onLegacyTanSubmitted(otpDecrypted)
        }
    }

    /**
     * Runs on every resume; decryption is requested only when the handler returns an SCA message
     * for this instance, and the result comes back as an OtpDecryptionEvent.
     */
    private fun requestDecryptedOtp() {
        val loginEventHandler = getLoginEventHandler()
        (loginEventHandler?.getScaMessageForError(activity, instanceId))?.let {
            tanController?.focusTanInput()
            otpDecryptionFacade.getDecryptedOtp(it.otpPayload, this)
        }
    }

    /**
     * A parent that implements ScaTanInputListener takes the TAN; otherwise the facade sends the
     * request with this fragment passed along.
     */
    private fun sendTanRequest(inputTan: String?, mode: MWServiceOperationMode) {
        tanController?.focusTanInput()
        (parentFragment as? ScaTanInputListener)?.run {
            onTanEntered(inputTan, CBServiceOperationMode.fromService(mode))
        } ?: loginFacade.sendAuthenticationRequest(inputTan, mode, this)
    }

    /**
     * Confirming a dialog needs no action.
     */
    override fun onPositive(requestCode: Int) {}

    override fun onNegative(requestCode: Int) {
        // Error dialogs shown with this request code end the SCA flow
        if (requestCode == 234) {
            notifyScaErrorConfirmed()
        }
    }

    override fun onLegacyTanSubmitted(tan: String) {
        // Typed, auto-filled and legacy TANs are all sent in EXEC mode.
        sendTanRequest(tan, MWServiceOperationMode.EXEC)
    }

    override fun onTanSubmitted(inputTan: String) {
        onLegacyTanSubmitted(inputTan)
    }

    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        // Only the SCA app action is handled; every other action is just logged.
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP -> {
                // Pairs with hideProgressDialog, which both nonce callbacks call whether or not
                // the nonce arrives.
                showProgressDialog()
                tanController?.requestAuthenticationNonce()
            }
            else -> CCLogger.infoWithClass(
                ScaLoginTanFragment::class.java, "ScaLoginTanFragment", "onInvoke $action: Failed"
            )
        }
    }

    override fun onNonceReceived(nonce: String) {
        hideProgressDialog()
        // The received nonce goes to the handler, which shows the SCA dialog tied to this
        // instance.
        getLoginEventHandler()?.showScaDialog(childFragmentManager, activity, instanceId, nonce)
    }

    override fun onNonceFailure() {
        hideProgressDialog()
        UiAlertUtility.showErrorDialog(
            message = getString(R.string.c),
            fm = childFragmentManager
        )
    }

    override fun onTanInputReset() {
        // A reset of the input asks the user to confirm, with request code 234, so the negative
        // button ends the flow.
        showError(getString(R.string.l0), 234)
    }

    private fun setupTanInput(contentView: View) {
        val tanInputLayout = contentView.findViewById<View>(R.id.S0) as TanInputLayout
        val tanInputView: TanInputView = tanInputLayout.getTanInputView()
        // Cancelable follows the handler's last result and defaults to true when there is no
        // handler or no result.
        val invocationConfig = ScaInvocationConfig(
            context!!, (activity as? LoginEventHandlerFactory)?.getLoginEventHandler()?.getLastResult() ?: true
        )
        val inputConfig = ScaInputConfig(context!!, R.string.J0)
        tanController = TanLayoutController(tanInputView, invocationConfig, inputConfig)
        // Registered here and unregistered in resetController; the listeners and callbacks are
        // attached right after, before legitimation can start.
        tanController!!.register()
        tanInputLayout.setMChildFragmentManager(childFragmentManager)
        tanInputLayout.setTanInputLayoutListener(this)
        tanInputLayout.setScaInputListener(this)
        tanInputLayout.setScaInvokeListener(this)
        tanController!!.setStatusCallback(this)
        tanController!!.setNonceCallback(this)
    }

    override fun onLegacyResendClicked() {
        // A resend carries no TAN and uses REQ_MTAN, whose response hides the input.
        sendTanRequest(null, MWServiceOperationMode.REQ_MTAN)
    }

    override fun onResume() {
        super.onResume()
        requestDecryptedOtp()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The controller writes its state before super saves the rest; onActivityCreated restores
        // it.
        tanController?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called from onDestroyView; it unregisters the controller and clears the input, but
     * tanController itself is kept.
     */
    fun resetController() {
        tanController?.unregister()
        tanController?.resetTanInput()
    }

    /**
     * Gives the SCA invocation a fixed message, always shows it, provides no hint, buttons or
     * caption, and takes cancelability from the constructor.
     */
    private class ScaInvocationConfig(private val configContext: Context, private val cancelable: Boolean) :
        ScaInvocationConfigImpl(configContext) {

        override fun getInvocationMessage(currentStatus: AuthTypeStatus.ScaInvoke): CharSequence {
            return configContext.resources.getString(R.string.L0)
        }

        override fun getInvocationHint(currentStatus: AuthTypeStatus.ScaInvoke): CharSequence? = null

        override fun getInvocationButtonTexts(currentStatus: AuthTypeStatus.ScaInvoke): Pair<String, String>? = null

        override fun shouldShowInvocation(currentStatus: AuthTypeStatus.ScaInvoke): Boolean = true

        override fun getInvocationCaption(currentStatus: AuthTypeStatus.ScaInvoke): CharSequence? = null

        override fun isCancelable(): Boolean = cancelable
    }

    /**
     * Uses only the given title resource; hint, icon, error text and description are null and the
     * CC config is reported inactive.
     */
    private class ScaInputConfig(context: Context, @StringRes titleRes: Int) :
        ScaInputConfigImpl(context, titleRes) {

        override fun getInputHint(inputStatus: AuthTypeStatus.ScaTanInput): CharSequence? = null

        override fun getIconResId(inputStatus: AuthTypeStatus.ScaTanInput): Int? = null

        override fun getErrorText(inputStatus: AuthTypeStatus.ScaTanInput): CharSequence? = null

        override fun getDescription(inputStatus: AuthTypeStatus.ScaTanInput): CharSequence? = null

        override fun isCcConfigActive(): Boolean = false
    }

}
