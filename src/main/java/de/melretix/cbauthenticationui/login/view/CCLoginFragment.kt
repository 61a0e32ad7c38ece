/*
 * Implements the login screen as a fragment that collects a user name and password, checks them
 * locally and hands them to a LoginPresenter built in the companion object. The presenter reports
 * back through the LoginContract.View callbacks, and the fragment turns those into dialogs, child
 * fragments, a TAN modal or an activity result. The host activity can supply a login event handler
 * and a tracking handler in onAttach; when it does not, every call through them is skipped. Shared
 * fields such as userName, password, errorShowing, messageDialogShowing and the pending permission
 * state tie together the text watchers, permission callbacks, biometric prompt and presenter
 * callbacks. createContentView must bind the lateinit widgets before listeners, prefill and
 * presenter callbacks touch them; the presenter is attached in onViewCreated and detached in
 * onDestroyView.
 */
package de.melretix.cbauthenticationui.login.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.cbauthenticationui.HandlerFactory
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.devicebinding.trigger.DeviceBindingTriggerFragment
import de.melretix.cbauthenticationui.fingerprint.BiometricActivationHelper
import de.melretix.cbauthenticationui.fingerprint.CBFingerPrintUIHelper
import de.melretix.cbauthenticationui.login.DeviceFingerprintUtils
import de.melretix.cbauthenticationui.login.LoginEventHandler
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory
import de.melretix.cbauthenticationui.login.ScaLoginActionListener
import de.melretix.cbauthenticationui.login.TrackingEventHandler
import de.melretix.cbauthenticationui.login.contract.LoginContract
import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.cbauthenticationui.login.presenter.LoginPresenter
import de.melretix.core.AuthenticationListener
import de.melretix.core.AuthenticationEventProvider
import de.melretix.core.CBLoginCredentials
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.model.displaymessage.CBDisplayButton
import de.melretix.core.model.displaymessage.CBDisplayButtonAction
import de.melretix.core.model.displaymessage.CBDisplayMessage
import de.melretix.core.pinning.service.CertificatePinningStatusService
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.utilities.DeviceAndNetworkDataUtils
import de.melretix.core.utilities.IntegrityUtils
import de.melretix.core.utilities.RootDetectionHelper
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.TriggerPageType
import de.melretix.coreui.dialog.CCDialogFragment
import de.melretix.coreui.dialog.CCDialogListener
import de.melretix.coreui.dialog.CCSimpleDialogFragment
import de.melretix.coreui.dialog.model.CCDialogModel
import de.melretix.coreui.generic.ui.CCCommonMessageDialog
import de.melretix.coreui.permissions.PermissionsHelper
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.coreui.widgets.CCLoadingViewButton
import de.melretix.coreui.widgets.TextInputWidget
import de.melretix.module.CCAuthenticationManager
import de.melretix.module.login.model.business.LoginResponseBm
import java.util.concurrent.Executors
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.Dispatchers

/**
 * <p>This fragment contain code for login implementation.</p>
 */
class CCLoginFragment : CCBaseFragment(), LoginContract.View, CCDialogListener, AuthenticationListener,
    CBFingerPrintUIHelper.ResponseCallback, PermissionsHelper.PermissionsCallback, ScaLoginActionListener {

    companion object {
        /**
         * Argument key read in onCreate. When true, the fragment runs embedded: a successful login
         * does not finish the activity, the header views are hidden, the fields stay unfocusable
         * until first touched, and onStart requests no initial focus.
         */
        private const val PARALLEX_LOGIN_ARGUMENT: String = "IS_PARALLEX_LOGIN"
        /**
         * Fragment tag of the biometric activation result dialog; the permission and activation
         * offer dialogs both use the tag errorDialog instead.
         */
        private const val DIALOG_LOGIN_RESULT = "resultDialog"
        /**
         * Serves as the cap of the password field's length filter and as the trigger in
         * onInputChanged. Reaching exactly this length counts as too long and trims back one
         * character, so at most 20 characters remain.
         */
        private const val SENSITIVE_TEXT_LENGTH = 21

        /**
         * Codes stored in pendingPermissionType while a permission result must wait; -1 in that
         * field means nothing is pending.
         */
        enum class PermissionType(val type: Int) {
            GRANTED(1),
            DENIED(0)
        }

        /**
         * Function to add the fragment content
         */
        @JvmStatic
        fun newInstance(args: Bundle?): CCLoginFragment {
            // The arguments are read later: onCreate reads IS_PARALLEX_LOGIN and isReAuthTag, and
            // other keys such as notification_call, URL_SERVICE_01 and reAuthUserTag are read when
            // needed.
            val fragment = CCLoginFragment()
            fragment.arguments = args
            return fragment
        }

        private fun createPresenter(context: Context): LoginContract.Presenter {
            // Each call builds a new BiometricActivationHelper and a new single-thread executor.
            // onViewCreated calls this only while presenter is null, so one presenter outlives
            // view recreation within the same fragment instance.
            val preferenceStorage = CoreServiceFactory.getPreferenceStorage()
            val biometricActivationHelper = BiometricActivationHelper(
                context,
                preferenceStorage,
                CoreServiceFactory.getSecuredPreferenceStorage()
            )
            // The presenter gets two execution pairs: a single-thread executor with
            // Dispatchers.Default, and a ViewExecutor on the main looper with Dispatchers.Main.
            return LoginPresenter(
                CBConfigHelper.getInstance().isDeviceBindingEnabled(),
                CoreServiceFactory.getAppConfiguration(),
                CoreServiceFactory.getDeviceSecret(),
                preferenceStorage,
                AuthenticationServiceFactory.getDeviceRegistry(),
                AuthenticationServiceFactory.getAuthenticationFacade(),
                HandlerFactory.postLoginHandler,
                HandlerFactory.triggersDisplayHandler,
                DeviceFingerprintUtils,
                CertificatePinningStatusService.service,
                CCAuthenticationManager.defaultManager,
                biometricActivationHelper,
                AuthenticationServiceFactory.getSessionTokenServices(),
                Executors.newSingleThreadExecutor(),
                ViewExecutor(Looper.getMainLooper()),
                Dispatchers.Default,
                Dispatchers.Main
            )
        }

    }

    /**
     * Plain preferences hold the flags FINGER_TOUCH_ENABLED, is_login_first_time and
     * credential.remember.username. The secured storage below holds the remembered and biometric
     * user names.
     */
    private val preferenceStorage = CoreServiceFactory.getPreferenceStorage()
    private val encryptedStorage = CoreServiceFactory.getSecuredPreferenceStorage()
    /**
     * Stays false until onCreate reads the argument, so nothing that depends on it may run before
     * onCreate.
     */
    private var isParallexLogin: Boolean = false
    private lateinit var userNameText: TextInputWidget
    private lateinit var passwordText: TextInputWidget
    private lateinit var loginButton: CCLoadingViewButton
    private lateinit var rememberLogin: SwitchCompat
    private lateinit var closeIcon: ImageView
    /**
     * True while a permission explanation dialog is open. checkDeviceSecurity returns early while
     * it is set, so the biometric prompt never opens on top of that dialog. The dialog's back
     * press or either of its buttons clears it.
     */
    private var errorShowing: Boolean = false
    /**
     * Set by the biometric activation offer and result dialogs, and cleared only when a permission
     * message is shown. While it is true, showBiometricPrompt does nothing.
     */
    private var messageDialogShowing: Boolean = false
    private var contentRootView: View? = null
    private var cmsContainer: View? = null
    /**
     * Working copies of the input fields. They are refreshed by the text watchers and by
     * setCredentials, and validation and submitLogin read these copies rather than the widgets.
     */
    private var userName: String? = null
    private var password: String? = null
    private lateinit var dividerView: View
    private lateinit var loginHeaderTextView: TextView
    private lateinit var permissionHelper: PermissionsHelper
    /**
     * Set on biometric success and cleared on logout or an authentication error. Its only use is
     * as the last argument of trackAuthResult.
     */
    private var loginInProgress: Boolean = false
    /**
     * -1 when nothing is pending. Otherwise it holds a PermissionType code, recorded together with
     * pendingPermissions when a result arrives while the base class reports savingInstanceState;
     * onResume replays it and resets both.
     */
    private var pendingPermissionType: Int = -1
    private var pendingPermissions: Array<out String>? = null
    private var presenter: LoginContract.Presenter? = null
    private var loginEventHandler: LoginEventHandler? = null
    private var trackingEventHandler: TrackingEventHandler? = null
    /**
     * Holds the last response given to handleLoginResponse. deliverLoginResult passes it to a
     * listening parent, so that parent gets null if the result is delivered before any response
     * has arrived.
     */
    private var loginResponse: LoginResponseBm? = null
    /**
     * From the isReAuthTag argument. When set, populateUserName can fill the name from
     * reAuthUserTag, and setInputsEnabled keeps the user name input disabled.
     */
    private var isReAuth: Boolean = false

    /**
     * Interface for communicating login action results to a parent fragment.
     */
    interface LoginActionsListener {
        /**
         * deliverLoginResult calls this with the stored response, which may be null. A parent that
         * implements this interface replaces the presenter's onCancel call.
         */
        fun onLoginResultReady(loginResponse: LoginResponseBm?)
    }

    /**
     * Hook for parent fragments that want to skip the post-login flow.
     * When this returns true, the credentials are not submitted after the login response.
     */
    interface PostLoginFlowSkipper {
        /**
         * Only the direct parentFragment is asked. A true answer makes handleLoginResponse deliver
         * the result and skip submitCredentials.
         */
        fun shouldSkipPostLogin(loginResponse: LoginResponseBm?): Boolean
    }

    // region methods

    private fun cancelAndFinish() {
        // Used by the close icon: the activity ends with RESULT_CANCELED and carries no extras.
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    private fun notifyAuthorizationSelected(tppAuthorization: TppAuthorization) {
        val bundle = Bundle()
        bundle.putString("CONSENT_TYPE", tppAuthorization.consentType)
        bundle.putString("EXTERNAL_CONSENT_ID", tppAuthorization.consentIdExternal)
        bundle.putString("AUTHORIZATION_ID", tppAuthorization.authorisationId)
        // Starting needs both an activity and a login event handler, and nothing starts if either
        // is missing. Either way, the consent dialog's dismiss listener still moves the presenter
        // on to post-login.
        activity?.let { loginEventHandler?.startTppAuthorization(it, tppAuthorization) }
    }

    private fun postLoginResult(resultCode: Int, bundle: Bundle?) {
        // runOnUiThread runs the block at once when called on the UI thread and queues it
        // otherwise. A caller on another thread can therefore return before the result is applied.
        activity?.runOnUiThread { applyLoginResult(bundle, resultCode) }
    }

    @Suppress("DEPRECATION")
    private fun applyLoginResult(bundle: Bundle?, resultCode: Int) {
        // The extras are merged into the activity's own intent, so the setResult call below
        // carries them back to the caller.
        if (bundle != null) {
            activity?.intent?.putExtras(bundle)
        }
        // The remember-me choice is persisted before the activity may finish, so populateUserName
        // sees it on the next launch.
        saveRememberedCredentials()
        loginButton.stopLoading()
        setInputsEnabled(true)
        // In parallex mode the host activity stays open and only the inputs are restored;
        // otherwise the activity finishes with the given result code.
        if (!isParallexLogin) {
            activity?.setResult(resultCode, activity?.intent)
            activity?.finish()
        }
        // The logged-in user name is copied into secured storage only when CBLoginCredentials
        // holds a non-empty one.
        if (!CBLoginCredentials.getUsername().isNullOrEmpty()) {
            encryptedStorage.putString("CRM_CUSTOMER_NO_ENCRYPTED", CBLoginCredentials.getUsername())
        }
        // Reported as a success: the first argument is false here, while showErrorMessage and
        // showRequestError pass true.
        trackingEventHandler?.trackAuthResult(
            false,
            null,
            loginInProgress
        )
    }

    private fun clearPasswordAsync() {
        activity?.runOnUiThread { clearPasswordField() }
    }

    private fun clearPasswordField() {
        // Writing an empty text goes through the password watcher, which then sets the password
        // copy to an empty string in onInputChanged.
        passwordText.setText("")
    }

    private fun setInputsFocusable(focusable: Boolean) {
        // Key focus and touch focus are switched together. In parallex mode both start off, and
        // onFieldTouch turns them back on at the first touch on either field.
        userNameText.isFocusable = focusable
        passwordText.isFocusable = focusable
        userNameText.isFocusableInTouchMode = focusable
        passwordText.isFocusableInTouchMode = focusable
    }

    private fun focusInitialField() {
        // Focus moves to the password only when a remembered name exists and the field shows text.
        // For example, if a name is stored but the field holds only spaces, the user name field
        // gets focus.
        if (hasStoredUsername() && userNameText.getText().toString().trim().isNotEmpty()) {
            passwordText.requestFocus()
        } else {
            userNameText.requestFocus()
        }
    }

    @Suppress("DEPRECATION")
    private fun showPermissionMessage(
        permission: String,
        cbDisplayMessage: CBDisplayMessage,
        showRationale: Boolean
    ) {
        // Clearing messageDialogShowing lets the biometric prompt show again later. Setting
        // errorShowing blocks checkDeviceSecurity while this dialog is open.
        messageDialogShowing = false
        errorShowing = true
        val resultDialog = CCCommonMessageDialog.newInstance()
        resultDialog.setupWithOrientation(cbDisplayMessage, 0, false)
        // WM app dialogs take two fifths of the screen width, so 1080 px gives 432 px; other apps
        // use the full width. The same sizing is repeated in the biometric dialogs.
        if (CCConfigBase.isWmApp) {
            resultDialog.setDialogSize((CoreUiUtility.getScreenWidth() * 2) / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            resultDialog.setDialogSize(CoreUiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The listeners are attached after show. The dismiss listener receives the type id of the
        // pressed button and passes it on with the permission and rationale state.
        resultDialog.show(childFragmentManager, "errorDialog")
        resultDialog.setOnBackPressedListener {
            resultDialog.dismiss()
            errorShowing = false
        }
        resultDialog.setDismissListener { id ->
            handlePermissionDialogButton(id, permission, showRationale, resultDialog)
        }
    }

    /**
     * The guards run in order: an open trigger page, handled navigation, then an open error
     * dialog. Each one suppresses the check. On a rooted device the biometric prompt is skipped
     * and the presenter handles the rooted device instead.
     */
    private fun checkDeviceSecurity() {
        if (loginEventHandler?.isTriggerShown(childFragmentManager) == true) {
            return
        }
        if (loginEventHandler?.handleNavigation(navigationHelper) == true) {
            return
        }
        if (errorShowing) {
            return
        }
        // This point is reached only from onStart, after canUseBiometricLogin returned true.
        if (RootDetectionHelper.isRooted()) {
            presenter?.handleRootedDevice()
        } else {
            showBiometricPrompt()
        }
    }

    private fun setupListeners(view: View) {
        // R.id.X is the support text view that bindViews configures; tapping it runs
        // openSupportPage.
        view.findViewById<View>(R.id.X).setOnClickListener { view1 ->
            onSupportClicked(view1)
        }

        CoreUiUtility.applyAppTypeface(loginButton)
        // A tap runs the same validation and submit path as the enter key in the password field.
        loginButton.setOnClickListener {
            onLoginButtonClick(it)
        }

        closeIcon.setOnClickListener {
            onCloseClicked(it)
        }

        rememberLogin.setOnClickListener {
            onRememberToggled(it)
        }

        // The password watcher enforces the length rule on every edit. The user name watcher below
        // clears the password whenever the name changes, and it removes this watcher during that
        // clear so onInputChanged does not fire for it.
        val passwordWatcher: TextWatcher = object : EditTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                onInputChanged()
            }
        }

        val userNameWatcher = object : EditTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                resetPasswordField(passwordWatcher)
            }
        }
        // Lets the keyboard's enter, search or D-pad center key submit straight from the password
        // field.
        passwordText.setOnKeyListener { view, keyCode, keyEvent ->
            onPasswordKeyEvent(view, keyCode, keyEvent)
        }
        userNameText.addTextWatcher(userNameWatcher)
        passwordText.addTextWatcher(passwordWatcher)
    }

    private fun onErrorDialogButton(resultDialog: CCCommonMessageDialog, id: Int) {
        // Only the primary button delivers the login result; other ids are ignored here.
        if (id == CBDisplayButton.typeFirst) {
            resultDialog.dismiss()
            deliverLoginResult()
        }
    }

    private fun onSupportClicked(view: View) {
        openSupportPage()
    }

    private fun onLoginButtonClick(view: View) {
        handleLoginClick()
    }

    private fun onResultDialogButton(resultDialog: CCCommonMessageDialog, id: Int) {
        // Declining shows the not-activated result dialog, whose button delivers the login result
        // in turn. Accepting asks the presenter to enable biometric login.
        if (id == CBDisplayButton.typeSecond) {
            resultDialog.dismiss()
            showBiometricActivationResult(false)
            return
        }
        if (id == CBDisplayButton.typeFirst) {
            resultDialog.dismiss()
            presenter?.enableBiometricLogin()
        }
    }

    private fun onCloseClicked(view: View) {
        cancelAndFinish()
    }

    private fun enableInputsAndShowKeyboard() {
        setInputsFocusable(true)
        // Focus is restored on both fields, but the keyboard opens for the user name field.
        CCKeyBoardStatus.showKeyboard(userNameText)
    }

    private fun onRememberToggled(v: View) {
        onRememberChanged(v)
    }

    private fun showLoginError(faultCode: String, message: String) {
        val negetiveButtonMsg = this.resources.getString(R.string.d0)
        // Fault codes 2500 to 2503, compared ignoring case, show the server message with the call
        // and neutral buttons. The second argument of showErrorDialog is its title.
        if (faultCode.equals("2500", ignoreCase = true)
            || faultCode.equals("2501", ignoreCase = true)
            || faultCode.equals("2502", ignoreCase = true)
            || faultCode.equals("2503", ignoreCase = true)
        ) {
            showErrorDialog(message, negetiveButtonMsg, true)
        } else if ("1000".equals(faultCode, ignoreCase = true)) {
            val positiveButtonMsg = resources.getString(R.string.m0)
            showErrorDialog(positiveButtonMsg, negetiveButtonMsg, false)
        } else {
            showErrorDialog(message, resources.getString(R.string.d0), false)
        }
    }

    private fun disableInputs() {
        setInputsFocusable(false)
        // Without a bound root view the keyboard is left as it is.
        contentRootView?.let { CCKeyBoardStatus.hideKeyboard(it) }
    }

    private fun onPasswordKeyEvent(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down half of an event is handled, so one press cannot submit twice.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        // True is returned only when a login was actually submitted. Other keys and a failed
        // validation fall through to default key handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
            || keyCode == KeyEvent.KEYCODE_SEARCH
        ) {
            if (validateCredentials()) {
                submitLogin()
                return true
            }
            return false
        }
        return false
    }

    @Suppress("DEPRECATION")
    private fun dialSupportNumber() {
        // ACTION_CALL dials directly and needs CALL_PHONE. Both callers reach this point only
        // after the permission is held or was just granted.
        startActivity(Intent("android.intent.action.CALL", Uri.parse("tel:${this.resources.getString(R.string.y)}")))
    }

    private fun cancelDialog(dialog: DialogInterface, id: Int) {
        dialog.cancel()
    }

    @Suppress("DEPRECATION")
    private fun removeLogoutAlert() {
        // The search uses the activity's fragment manager, not the child manager. commit runs
        // asynchronously, so the removal may finish after the login that follows has been
        // submitted.
        val fragmentManager = activity?.supportFragmentManager
        val fragmentByTag = fragmentManager?.findFragmentByTag("session_logout_alert")
        fragmentByTag?.let {
            fragmentManager?.beginTransaction()?.remove(it)?.commit()
        }
    }

    private fun onCallPermissionDialogPositive(dialog: DialogInterface, id: Int) {
        // Without the permission, this only requests it. A grant then arrives in
        // onPermissionsGranted, and handleCallPermissionResult dials the number.
        dialog.cancel()
        if (permissionHelper.hasPermissions(Manifest.permission.CALL_PHONE)) {
            dialSupportNumber()
        } else {
            permissionHelper.requestPermissions(Manifest.permission.CALL_PHONE)
        }
    }

    private fun submitLogin() {
        // On the button, key and biometric paths, validateCredentials runs first and leaves
        // userName non-empty and password non-null, which the assertions below rely on.
        activity?.let { CCKeyBoardStatus.hideKeyboard(it) }
        setInputsEnabled(false)
        // The last flag is true unless the login event handler reports that SCA is required. It is
        // also true when there is no handler, because null is not equal to true.
        presenter?.login(
            userName!!,
            password!!,
            DeviceAndNetworkDataUtils.getDeviceDescription(),
            loginEventHandler?.isScaRequired() != true
        )
    }

    private fun onNeutralDialogClick(dialog: DialogInterface, id: Int) {
        // The SCA flow starts only when an activity is attached; the dialog is cancelled either
        // way, which restores the inputs through the cancel listener.
        activity?.let { loginEventHandler?.startScaFlow(it) }
        dialog.cancel()
    }

    private fun prefillUserName() {
        // The name is refilled only when one is remembered and biometric login is off. With
        // biometric login on, the field keeps what populateUserName chose.
        if (hasStoredUsername() && !preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED")) {
            userNameText.setText(encryptedStorage.getString("encrypted.credential.username"))
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onResultDialogCancel(dialog: DialogInterface) {
        // Every cancel of the error dialog comes here, including the positive button, so the
        // inputs come back focusable with the keyboard shown.
        enableInputsAndShowKeyboard()
    }

    /**
     * The login result is delivered before the app details settings page is opened.
     */
    private fun openAppSettings() {
        deliverLoginResult()
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The package URI points the settings intent at this app's own details page.
        val uri = Uri.fromParts("package", activity?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun getAppIcon(): Drawable? {
        // Without a context the dialog gets no icon, because null is passed to setIcon.
        val context = context ?: return null
        return context.packageManager.getApplicationIcon(context.applicationInfo)
    }

    private fun ignoreDialogClick(dialog: DialogInterface, id: Int) {
    }

    private fun getEventHandlerFactory(): LoginEventHandlerFactory? {
        // The host activity must implement LoginEventHandlerFactory. Otherwise a warning is logged
        // and both handler fields stay null.
        return if (activity is LoginEventHandlerFactory) {
            activity as? LoginEventHandlerFactory
        } else {
            CCLogger.warn(
                this,
                "LoginEventHandlerProvider not found. " +
                        "Parent Activity should implement LoginEventHandlerProvider interface"
            )
            null
        }
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        // Closing the no-screen-lock info dialog in any way opens the TAN modal.
        showTanModal()
    }

    /**
     * Request specific permission
     * @param permission permission to request
     */
    private fun requestCallPermission(permission: String) {
        // Other permissions are ignored, so on a non-call permission dialog the rationale button
        // only closes the dialog.
        if (permission == Manifest.permission.CALL_PHONE) {
            permissionHelper.requestPermissions(Manifest.permission.CALL_PHONE)
        }
    }

    private fun showBiometricPrompt() {
        // The title comes from the activity's resources and the second text from the fragment's
        // resources; the fragment itself is the callback for the result.
        if (!messageDialogShowing) {
            val dialogTitle = activity?.resources?.getString(R.string.W)
            CBFingerPrintUIHelper.showDialog(this, dialogTitle, resources.getString(R.string.R))
        }
    }

    private fun openSupportPage() {
        // The cancel is tracked before either branch runs.
        trackingEventHandler?.trackCancel()
        if (AppFeatureConfiguration.isEnabled(FeatureToggle.ONLINE_PIN_REQUEST)) {
            loginEventHandler?.dismissTrigger(childFragmentManager)
        } else {
            // The handshake value wins. The URL_SERVICE_01 argument is used only when that value
            // is null or empty, and no browser opens when both are null.
            var url: String? = CBConfigHelper.getInstance().getHandshakeValue("URL_SERVICE_01")
            if (url.isNullOrEmpty()) {
                url = arguments?.getString("URL_SERVICE_01", null)
            }
            url?.let { CoreUiUtility.openUrlInBrowser(activity, it) }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAuthorizationConfirmed(tppAuthorization: TppAuthorization, dialog: DialogInterface, id: Int) {
        notifyAuthorizationSelected(tppAuthorization)
    }

    private fun handleLoginClick() {
        // The dismissal is tracked before validation runs, so it is recorded even when validation
        // shows an error.
        trackingEventHandler?.trackDialogDismissed()
        if (validateCredentials()) {
            submitLogin()
        }
    }

    private fun ignoreNegativeClick(dialog: DialogInterface, id: Int) {
    }

    private fun handleLogout() {
        // loginInProgress is cleared at once; the password clear and progress hide run on the UI
        // thread.
        loginInProgress = false
        clearPasswordAsync()
        activity?.runOnUiThread { refreshAfterLogout() }
    }

    private fun onConsentDialogDismissed(dialog: DialogInterface) {
        presenter?.proceedToPostLogin()
    }

    private fun refreshAfterLogout() {
        // This closes the progress dialog that onScaConfirmed opened before logging out.
        hideProgressDialog()
    }

    private fun showSessionError(title: String, msg: String) {
        // Retry turns the tracking flag back on and resubmits the current credentials. The other
        // button turns the flag off, which makes canUseBiometricLogin false at later starts.
        val positiveButtonMsg = getString(R.string.t0)
        val negetiveButtonMsg = getString(R.string.l)
        val alertDialogPositiveButtonListener = DialogInterface.OnClickListener { dialog, buttonId ->
            onSessionRetry(dialog, buttonId)
        }
        val alertDialogNegativeButtonListener = DialogInterface.OnClickListener { dialog, buttonId ->
            onSessionDismiss(dialog, buttonId)
        }
        val ccDialogModel = CCDialogModel(
            title,
            msg,
            positiveButtonMsg,
            alertDialogPositiveButtonListener,
            negetiveButtonMsg,
            alertDialogNegativeButtonListener,
            3,
            false
        )
        // The dialog is shown under an empty tag in the child fragment manager.
        CCDialogFragment.newInstance(ccDialogModel).show(childFragmentManager, "")
    }

    @Suppress("DEPRECATION")
    private fun onInputChanged() {
        // Both copies are refreshed from the trimmed widget text on every password edit, so
        // surrounding spaces never reach validation.
        userName = userNameText.getText().toString().trim()
        password = passwordText.getText().toString().trim()
        // Example: typing a 21st character yields length 21, an error dialog opens and the text is
        // cut to 20. The resulting setText fires this watcher again with length 20, which does not
        // match, so it does not loop.
        if (SENSITIVE_TEXT_LENGTH == password!!.length) {
            val msg = resources.getString(R.string.A0)
            val title = resources.getString(R.string.h1)
            showErrorDialog(msg, title, false)
            password = password!!.substring(0, password!!.length - 1)
            passwordText.setText(password ?: "")
        }
    }

    private fun onSessionRetry(dialog: DialogInterface, id: Int) {
        // setBiometricEnabled(true) sets the CCConfigBase tracking flag before the current
        // credentials are resubmitted.
        setBiometricEnabled(true)
        submitLogin()
    }

    private fun handlePermissionsDenied(permissions: Array<out String>?) {
        // Null input does nothing, and each denied permission may open its own dialog.
        if (permissions != null) {
            for (permission in permissions) {
                // This is false both before any request and after the user chose not to be asked
                // again. In the second case the primary button opens the app settings.
                val showRationale = shouldShowRequestPermissionRationale(permission)
                val displayMessageButtons = ArrayList<CBDisplayButton>()
                displayMessageButtons.add(
                    CBDisplayButton(
                        getString(R.string.l),
                        CBDisplayButtonAction.IGNORE,
                        CBDisplayButton.typeSecond
                    )
                )
                // The secondary button is the same in every case; only the label of the primary
                // button depends on the rationale flag.
                if (showRationale) {
                    displayMessageButtons.add(
                        CBDisplayButton(
                            getString(R.string.t0),
                            CBDisplayButtonAction.IGNORE,
                            CBDisplayButton.typeFirst
                        )
                    )
                } else {
                    displayMessageButtons.add(
                        CBDisplayButton(
                            getString(R.string.W0),
                            CBDisplayButtonAction.IGNORE,
                            CBDisplayButton.typeFirst
                        )
                    )
                }
                // Example: denied CALL_PHONE with rationale gets the call-specific texts. A denied
                // POST_NOTIFICATIONS, or a permission that is held again by now, gets no dialog.
                // Any other case gets the generic texts.
                val cbDisplayMessage = when {
                    permissionHelper.hasPermissions(permission) -> {
                        null
                    }
                    permission == Manifest.permission.CALL_PHONE && showRationale -> CBDisplayMessage(
                        getString(R.string.k),
                        getString(R.string.j),
                        false,
                        displayMessageButtons
                    )
                    permission == Manifest.permission.POST_NOTIFICATIONS -> {
                        null
                    }
                    else -> {
                        CBDisplayMessage(
                            getString(R.string.M),
                            getString(R.string.N),
                            false,
                            displayMessageButtons
                        )
                    }
                }
                // Only permissions that got a message open a dialog.
                if (cbDisplayMessage != null) {
                    showPermissionMessage(permission, cbDisplayMessage, showRationale)
                }
            }
        }
    }

    private fun onSessionDismiss(dialog: DialogInterface, id: Int) {
        // Turning the tracking flag off blocks biometric login on later starts, because
        // canUseBiometricLogin requires it.
        setBiometricEnabled(false)
        dialog.dismiss()
    }

    @Suppress("DEPRECATION")
    private fun handlePermissionDialogButton(
        id: Int,
        permission: String,
        showRationale: Boolean,
        resultDialog: CCCommonMessageDialog
    ) {
        // Both buttons clear errorShowing and close the dialog, so checkDeviceSecurity is no
        // longer blocked.
        if (id == CBDisplayButton.typeSecond) {
            errorShowing = false
            resultDialog.dismiss()
            return
        }
        if (id == CBDisplayButton.typeFirst) {
            errorShowing = false
            resultDialog.dismiss()
            // With a rationale, the primary button asks again. Without one, it opens the app
            // settings, which first delivers the login result.
            if (showRationale) {
                requestCallPermission(permission)
                return
            }
            openAppSettings()
        }
    }

    private fun setBiometricEnabled(isRetry: Boolean) {
        // Only the CCConfigBase tracking flag is changed. canUseBiometricLogin reads the same
        // flag.
        CCConfigBase.setTrackingEnabled(isRetry)
    }

    private fun handleCallPermissionResult(permissions: Array<out String>?) {
        // Only the first granted permission counts. Example: a grant for POST_NOTIFICATIONS alone
        // dials nothing.
        val firstPermission = permissions?.firstOrNull()
        if (firstPermission == Manifest.permission.CALL_PHONE) {
            dialSupportNumber()
        }
    }

    private fun validateCredentials(): Boolean {
        // strip leading zeros from the user name before the length check
        val newUserName = userName?.replace("^0*".toRegex(), "")
        // A null password becomes an empty string, so the checks below and the later password
        // assertions never see null.
        password = password ?: ""
        // neither user name nor password entered
        if (userName.isNullOrEmpty() && password.isNullOrEmpty()) {
            val message1 = this.getString(R.string.f)
            showErrorDialog(
                message1,
                this@CCLoginFragment.resources.getString(R.string.e),
                false
            )
            return false
        }
        // username entered but password missing
        if (!userName.isNullOrEmpty() && password.isNullOrEmpty()) {
            val message2 = this.getString(R.string.h)
            showErrorDialog(
                message2,
                this@CCLoginFragment.resources.getString(R.string.e),
                false
            )
            return false
        }
        // user name missing but password entered
        if (userName.isNullOrEmpty() && !password.isNullOrEmpty()) {
            val message3 = this.getString(R.string.g)
            showErrorDialog(
                message3,
                this@CCLoginFragment.resources.getString(R.string.e),
                false
            )
            return false
        }

        // The assertion holds, since the checks above returned for a null or empty user name. A
        // name of only zeros strips to length 0 and fails here.
        if (newUserName?.length!! < 7 || newUserName.length > 16) {
            // user name length out of range
            val message = this.getString(R.string.s0)
            showErrorDialog(
                message,
                this@CCLoginFragment.resources.getString(R.string.e),
                false
            )
            return false
        }
        // Five characters is the minimum; the upper limit comes from the input filter and
        // onInputChanged.
        if (password!!.length < 5) {
            // password too short
            val message = this.getString(R.string.z0)
            showErrorDialog(
                message,
                this@CCLoginFragment.resources.getString(R.string.e),
                false
            )
            return false
        }
        return true
    }

    private fun onRememberChanged(view: View) {
        // This only tracks the change. The choice is persisted in saveRememberedCredentials when a
        // login result is applied.
        val rememberLoginChecked = (view as SwitchCompat).isChecked
        trackingEventHandler?.trackToggle(rememberLoginChecked)
    }

    @Suppress("DEPRECATION")
    private fun resetPasswordField(textWatcher: TextWatcher) {
        // The copies are taken before the clear, so the password copy keeps the old text until
        // onInputChanged runs again.
        userName = userNameText.getText().toString().trim()
        password = passwordText.getText().toString().trim()
        // The raw, untrimmed text is compared with an empty string, so a password of only spaces
        // is cleared as well.
        if (!"".equals(passwordText.getText().toString(), ignoreCase = true)) {
            passwordText.removeTextWatcher(textWatcher)
            passwordText.setText("")
            passwordText.addTextWatcher(textWatcher)
        }
    }

    private fun hideLoginHeaderViews() {
        // cmsContainer is hidden only for WM apps, the only case in which bindViews assigns it.
        closeIcon.visibility = View.GONE
        loginHeaderTextView.visibility = View.GONE
        dividerView.visibility = View.GONE
        if (CCConfigBase.isWmApp) {
            cmsContainer?.visibility = View.GONE
        }
    }

    private fun ignoreDialogButton(dialog: DialogInterface, id: Int) {
    }

    private fun onDismissConsent(dialog: DialogInterface) {
        presenter?.proceedToPostLogin()
    }

    private fun bindViews(mView: View) {
        // Every lateinit widget is assigned here before anything reads it, which is why
        // createContentView calls this first.
        userNameText = mView.findViewById(R.id.e0)
        passwordText = mView.findViewById(R.id.d0)
        loginButton = mView.findViewById(R.id.V)
        rememberLogin = mView.findViewById(R.id.b0)
        closeIcon = mView.findViewById(R.id.W)
        loginHeaderTextView = mView.findViewById(R.id.c0)
        val supportTextView: TextView = mView.findViewById(R.id.X)
        val accountHintTextView: TextView = mView.findViewById(R.id.a0)
        // The filter stops input at 21 characters; onInputChanged then trims the 21st.
        passwordText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(SENSITIVE_TEXT_LENGTH)))
        // In parallex mode the support text, its compound drawables and the account hint are
        // recolored whenever a context exists.
        if (isParallexLogin) {
            this.context?.let {
                supportTextView.setTextColor(
                    ContextCompat.getColor(it, R.color.b)
                )
                CoreUiUtility.tintDrawables(
                    supportTextView.compoundDrawables,
                    ContextCompat.getColor(
                        it, R.color.b
                    )
                )
                accountHintTextView.setTextColor(
                    ContextCompat.getColor(
                        it, R.color.b
                    )
                )
            }
        }
        // With isDebugLogging off, the support text always shows, with the handler's password hint
        // when a handler exists. With it on, the ONLINE_PIN_REQUEST toggle decides.
        if (!CCConfigBase.isDebugLogging) {
            supportTextView.visibility = View.VISIBLE
            loginEventHandler?.let {
                supportTextView.text = it.getPasswordHint(context)
            }
        } else {
            if (AppFeatureConfiguration.isEnabled(FeatureToggle.ONLINE_PIN_REQUEST)) {
                supportTextView.visibility = View.VISIBLE
            } else {
                supportTextView.visibility = View.GONE
            }
        }
        dividerView = mView.findViewById(R.id.Y)
        // The header gets the theme's action bar height, or 0 px if the attribute does not
        // resolve. Parallex layouts keep their own size.
        if (!isParallexLogin) {
            val relativeLayout: RelativeLayout = mView.findViewById(R.id.f0)
            val value = TypedValue()
            val height: Int = if (activity?.theme?.resolveAttribute(
                    android.R.attr.actionBarSize, value, true
                ) == true
            ) {
                TypedValue.complexToDimensionPixelSize(
                    value.data,
                    resources.displayMetrics
                )
            } else {
                0
            }
            relativeLayout.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }
        // Listeners need all the lateinit widgets above, so they are attached only after these are
        // bound.
        setupListeners(mView)
        // The container exists only for WM apps; onActivityCreated fills the matching view with
        // the CMS fragment.
        if (CCConfigBase.isWmApp) {
            cmsContainer = mView.findViewById(R.id.Z)
        }
        if (CCConfigBase.isDebugLogging && isParallexLogin && !CCConfigBase.isWmApp) {
            supportTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.c
                )
            )
            accountHintTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.c
                )
            )

        }
        // Request message notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 notifications need a runtime grant. permissionHelper must exist before
            // this point, which createContentView ensures. A denial is ignored without a dialog in
            // handlePermissionsDenied.
            if (!permissionHelper.hasPermissions(Manifest.permission.POST_NOTIFICATIONS)) {
                permissionHelper.requestPermissions(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun isAppToAppCommunication(): Boolean {
        // A missing argument bundle counts as false, as in isNotificationCall.
        return arguments?.getBoolean("is_app_to_app_communication") ?: false
    }

    private fun canUseBiometricLogin(): Boolean {
        // True only while CBLoginCredentials holds no user name.
        val isApp = CBLoginCredentials.getUsername() == null
        val b: Boolean = CCConfigBase.isTrackingEnabled
        var b1 = preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED")
        var b2 = preferenceStorage.getBoolean("is_login_first_time", true)
        // All four must hold. Example: a fresh install has no is_login_first_time value, the
        // default true applies, and biometric login stays off.
        return isApp && b && b1 && !b2
    }

    private fun isNotificationCall(): Boolean {
        return arguments?.getBoolean("notification_call") ?: false
    }

    private fun hasStoredUsername(): Boolean {
        // An empty string means no name. saveRememberedCredentials writes the empty string when
        // remember-me is off.
        return encryptedStorage.getString("encrypted.credential.username").isNotEmpty()
    }

    private fun populateUserName() {
        // Two stored names are compared: the remembered one and the one used for biometric login.
        val encryptedUserName = encryptedStorage.getString("encrypted.credential.username")
        val biometricUserName = encryptedStorage.getString("encrypted.sec.fp.cre.un")
        val sameUserName = encryptedUserName == biometricUserName
        val rememberUserName = preferenceStorage.getBooleanOrFalse("credential.remember.username")
        // Example: remember on, biometric on and different names gives false, so the next branch
        // shows the biometric name with the switch off. Remember on with biometric off gives true
        // regardless of the names.
        val fingerAndRemember = rememberUserName && (sameUserName || !preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED"))
        if (fingerAndRemember) {
            userNameText.setText(encryptedUserName)
            rememberLogin.isChecked = true
        } else if (preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED")) {
            userNameText.setText(biometricUserName)
            rememberLogin.isChecked = false
        } else if (isReAuth && arguments != null) {
            val reAuthUserTag = requireArguments().getString("reAuthUserTag", "")
            userNameText.setText(reAuthUserTag)
            rememberLogin.isChecked = false
        } else {
            userNameText.setText("")
            rememberLogin.isChecked = false
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFieldTouch(view: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch to normal handling, so the same tap focuses the
        // now-focusable field.
        setInputsFocusable(true)
        return false
    }

    private fun notifyPresenterCancel() {
        // The presenter decides what a cancel means; deliverLoginResult comes here when no parent
        // listens.
        presenter?.onCancel()
    }

    private fun notifyLoginSuccess(requestCode: Int, bundle: Bundle?) {
        CCLogger.debugWithClass(null, this, " <<< notifyLoginSuccess called >>>")
        // The flags are set before the result is posted, so CBLoginCredentials reads as logged in
        // even before the UI thread applies the result.
        CBLoginCredentials.isLoggedIn = true
        CBLoginCredentials.isSecondFactorDone = false
        // Posting can queue the work, so resetState and the session notification may run before
        // applyLoginResult.
        postLoginResult(requestCode, bundle)
        loginEventHandler?.resetState()
        AuthenticationEventProvider.sessionManager.notifyLoginActionsFinished()
    }

    /**
     * Shows whether biometric login was activated.
     *
     * @param activated  {boolean}
     */
    override fun showBiometricActivationResult(activated: Boolean) {
        // This blocks the biometric prompt while the dialog is up. Back and the single button both
        // deliver the login result, whether activation succeeded or not.
        messageDialogShowing = true
        val okay = ApplicationContextHolder.context.resources.getString(R.string.t0)
        val resultDialog = CCCommonMessageDialog.newInstance()
        val cbDisplayMessage: CBDisplayMessage
        val buttons: MutableList<CBDisplayButton> = ArrayList()
        buttons.add(CBDisplayButton(okay, CBDisplayButtonAction.IGNORE, CBDisplayButton.typeFirst))
        // Only the title and body differ; both outcomes share the single primary button.
        if (activated) {
            cbDisplayMessage = CBDisplayMessage(
                resources.getString(R.string.U),
                resources.getString(R.string.T),
                false,
                buttons
            )
        } else {
            cbDisplayMessage = CBDisplayMessage(
                resources.getString(R.string.h1),
                resources.getString(R.string.S),
                false,
                buttons
            )
        }

        resultDialog.setupWithOrientation(cbDisplayMessage, 0, false)
        if (CCConfigBase.isWmApp) {
            resultDialog.setDialogSize((CoreUiUtility.getScreenWidth() * 2) / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            resultDialog.setDialogSize(CoreUiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        resultDialog.show(childFragmentManager, DIALOG_LOGIN_RESULT)
        resultDialog.setOnBackPressedListener { deliverLoginResult() }
        resultDialog.setDismissListener { id -> onErrorDialogButton(resultDialog, id) }
    }

    /**
     * Shows a non-cancellable dialog whose dismissal makes the presenter proceed to post-login.
     */
    override fun showInvalidPushRegistryDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(resources.getString(R.string.h1))
        val message = resources.getString(R.string.G0)
        builder.setMessage(message)
        builder.setCancelable(false)
        val positiveButtonMsg = resources.getString(R.string.t0)
        // The button needs no handler of its own: pressing it dismisses the dialog, and the
        // dismiss listener moves on.
        builder.setPositiveButton(positiveButtonMsg) { dialog, id -> ignoreDialogButton(dialog, id) }
        val dialog = builder.create()
        dialog.setOnDismissListener { dialog1 -> onDismissConsent(dialog1) }
        dialog.show()
    }

    override fun showErrorMessage(message: String, faultCode: String) {
        // The name is refilled before the inputs are enabled. The failure is tracked with code and
        // message joined by a space, such as "code message".
        prefillUserName()
        setInputsEnabled(true)
        showLoginError(faultCode, message)
        passwordText.setText("")
        trackingEventHandler?.trackAuthResult(
            true,
            "$faultCode $message",
            loginInProgress
        )
    }

    override fun onPermissionsDenied(permissions: Array<out String>?) {
        // While state is being saved, the result is stored and then replayed in onResume instead
        // of opening a dialog now.
        if (savingInstanceState) {
            pendingPermissionType = PermissionType.DENIED.type
            pendingPermissions = permissions
            return
        }
        handlePermissionsDenied(permissions)
    }

    override fun notifySecondFactorLogin() {
        AuthenticationEventProvider.sessionManager.notifySecondFactorLogin()
    }

    fun saveRememberedCredentials() {
        // The switch decides both values: when off, the stored name becomes the empty string, so
        // hasStoredUsername turns false.
        val checked = this.rememberLogin.isChecked
        encryptedStorage.putString("encrypted.credential.username", if (checked) this.userName else "")
        preferenceStorage.putBoolean("credential.remember.username", checked)
    }

    /**
     * Declining only closes the dialog. Any dismissal, including after confirming, makes the presenter
     * proceed to post-login through the dismiss listener.
     */
    override fun showAuthorization(tppAuthorization: TppAuthorization) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(resources.getString(R.string.f1))
        val message = resources.getString(R.string.e1)
        builder.setMessage(message)
        // The dialog cannot be cancelled, so only its two buttons close it.
        builder.setCancelable(false)
        val positiveButtonMsg = this.resources.getString(R.string.b0)
        builder.setPositiveButton(positiveButtonMsg) { dialog, id ->
            onAuthorizationConfirmed(tppAuthorization, dialog, id)
        }
        val negetiveButtonMsg = resources.getString(R.string.l)
        builder.setNegativeButton(negetiveButtonMsg) { dialog, id -> ignoreNegativeClick(dialog, id) }
        val dialog = builder.create()
        dialog.setOnDismissListener { dialog1 -> onConsentDialogDismissed(dialog1) }
        dialog.show()
    }

    override fun showTanModal() {
        // Loading stops and the inputs are enabled before the modal is added, so the fields work
        // once it closes.
        loginButton.stopLoading()
        setInputsEnabled(true)
        val fragment = ScaLoginTanModalFragment.newInstance()
        // commitNow adds the untagged modal at once, not in a later frame.
        childFragmentManager.beginTransaction().add(fragment, null).commitNow()
    }

    override fun showRequestError(message: Any) {
        CCLogger.warnWithClass(null, this, "onError ::: $message", null)
        // The exact class is compared, so a subclass of SSLPeerUnverifiedException gets the
        // generic message.
        val errorMsg = if (message.javaClass == SSLPeerUnverifiedException::class.java) {
            resources.getString(R.string.g1)
        } else {
            resources.getString(R.string.x)
        }
        val errorTitle: String
        // Only a peer verification failure offers retry through showSessionError; each branch
        // re-enables the inputs first.
        if (message.javaClass == SSLPeerUnverifiedException::class.java) {
            errorTitle = resources.getString(R.string.U0)
            setInputsEnabled(true)
            showSessionError(errorTitle, errorMsg)
        } else {
            errorTitle = resources.getString(R.string.x)
            setInputsEnabled(true)
            // Other errors only show a toast, using the generic message as its text.
            UiAlertUtility.showToastMessage(errorTitle, true)
        }
        trackingEventHandler?.trackAuthResult(
            true,
            errorMsg,
            loginInProgress
        )
    }

    @Suppress("DEPRECATION")
    override fun showRootedDevicePopup() {
        // The popup cannot be cancelled. Its positive button reaches onPositiveClick through the
        // target fragment with request code 1.
        val dialogFragment: CCSimpleDialogFragment = CCSimpleDialogFragment.newInstance()
        dialogFragment.withTitle(getString(R.string.Y))
        dialogFragment.withMessage(getString(R.string.X))
        dialogFragment.withPositiveText(getString(R.string.t0))
        dialogFragment.enableListeners()
        dialogFragment.setTargetFragment(this, 1)
        dialogFragment.isCancelable = false
        dialogFragment.show(childFragmentManager, "dialogTag")
    }

    override fun onPositiveClick() {
        // Confirming the rooted-device popup delivers the login result.
        deliverLoginResult()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("ClickableViewAccessibility")
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // The root view is kept for hiding the keyboard in disableInputs and onPause.
        val mView = inflater.inflate(R.layout.cc_login_fragment_view, container, false)
        contentRootView = mView
        // This must come before bindViews, which may request the notification permission through
        // the helper.
        permissionHelper = PermissionsHelper(this, this)
        bindViews(mView)
        populateUserName()
        setInputsEnabled(true)
        // Embedded screens start unfocusable and hide the header; a full screen adjusts the soft
        // input mode of the activity.
        if (isParallexLogin) {
            setInputsFocusable(false)
            hideLoginHeaderViews()
            userNameText.setOnTouchListener { view, event -> onFieldTouch(view, event) }
            passwordText.setOnTouchListener { view, event -> onFieldTouch(view, event) }
        } else {
            activity?.let { CCKeyBoardStatus.adjustSoftInput(it) }
        }
        return mView
    }

    override fun onScaConfirmed() {
        // The progress dialog stays up until onLogOut hides it in refreshAfterLogout.
        showProgressDialog()
        performLogout()
    }

    override fun navigateToPage(triggerPage: TriggerPageType, listener: TriggerActionCompleteListener?) {
        // Device binding opens its own dialog fragment, tagged with its class name. Other pages
        // open only when a listener is given.
        if (triggerPage == TriggerPageType.DEVICE_BINDING) {
            val displayDialog: DialogFragment = DeviceBindingTriggerFragment.newInstance(listener)
            displayDialog.show(childFragmentManager, displayDialog.javaClass.simpleName)
        } else if (listener != null) {
            loginEventHandler?.showTriggerPage(triggerPage, listener, childFragmentManager)
        }
    }

    @Suppress("DEPRECATION")
    fun showErrorDialog(message: String, title: String?, showNeutralBtns: Boolean) {
        // Inputs are disabled and the keyboard hidden while the dialog shows; cancelling it
        // restores both.
        disableInputs()
        val negetiveButtonMsg = this.resources.getString(R.string.i)
        val neutralButtonMsg = this.resources.getString(R.string.i1)
        val positiveButtonMsg = resources.getString(R.string.t0)
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setIcon(getAppIcon())
        // The positive button cancels rather than dismisses, so the cancel listener restores the
        // inputs.
        builder.setPositiveButton(positiveButtonMsg) { dialog, id -> cancelDialog(dialog, id) }
        if (showNeutralBtns) {
            // Example: "A# B" splits into A and B, and B becomes the body. "A# B# C" also shows
            // only B.
            if (message.contains("# ")) {
                val messageBody = "# ".toRegex().split(message, 0).toTypedArray()[1]
                builder.setMessage(messageBody)
            }
            // The negative button dials support, or first asks for CALL_PHONE; the neutral button
            // starts the SCA flow.
            builder.setNegativeButton(negetiveButtonMsg) { dialog, id -> onCallPermissionDialogPositive(dialog, id) }
            builder.setNeutralButton(neutralButtonMsg) { dialog, id -> onNeutralDialogClick(dialog, id) }
        }
        val dialog = builder.create()
        dialog.show()
        // The listener is set after show; it restores the inputs on every cancel, back press
        // included.
        dialog.setOnCancelListener { dialog1 -> onResultDialogCancel(dialog1) }
    }

    override fun showAuthMethod(authMethodBm: AuthMethodBm) {
        // Inputs are enabled before the handler shows the method selection in the child fragment
        // manager.
        setInputsEnabled(true)
        loginEventHandler?.showAuthMethodSelection(childFragmentManager, authMethodBm)
    }

    fun setInputsEnabled(isEnabled: Boolean) {
        // Switching the login button with the fields blocks a second submit while a login runs.
        loginButton.isEnabled = isEnabled
        rememberLogin.isEnabled = isEnabled
        userNameText.isEnabled = isEnabled
        passwordText.isEnabled = isEnabled
        // The isEnabled flag above is set too, but for re-authentication the user name input is
        // always kept disabled.
        if (isReAuth) {
            userNameText.setInputEnabled(false)
        }
    }

    override fun setCredentials(userName: String?, password: String?) {
        // validateCredentials and submitLogin read these copies.
        this.userName = userName
        this.password = password
    }

    fun getInputBottom(): Int {
        // WM apps report the login button's bottom edge, other apps the password field's.
        return if (!CCConfigBase.isWmApp) passwordText.bottom else loginButton.bottom
    }

    @Suppress("DEPRECATION")
    override fun presentPostLoginCardsScreen() {
        // The cards tab id goes into the result extras.
        val args: Map<String, Any> = mapOf<String, Any>("SELECTED_TAB_ID" to "ID_CARDS_LIST")
        presentPostLoginScreen(args)

        val bundle = bundleOf(*args.toList().toTypedArray())
        // The same bundle is saved in the base class's navigationHelper when it exists.
        navigationHelper?.saveState(bundle)
    }

    /**
     * Biometric success marks a login in progress and loads the stored credentials. It submits only if
     * the current fields pass validation.
     */
    override fun onSuccess() {
        loginInProgress = true
        presenter?.loadStoredCredentials()
        if (validateCredentials()) {
            // An open session logout alert is removed before the stored credentials are submitted.
            removeLogoutAlert()
            submitLogin()
        }
    }

    @Suppress("DEPRECATION")
    override fun presentPostLoginScreen(parameters: Map<String, Any>?) {
        // An empty or null map gives no bundle, so no extras are merged in applyLoginResult.
        val bundle = if (!parameters.isNullOrEmpty()) bundleOf(*parameters.toList().toTypedArray())
        else null

        // -1 equals Activity.RESULT_OK.
        val requestCode = -1
        notifyLoginSuccess(requestCode, bundle)
    }

    override fun onPermissionsGranted(permissions: Array<out String>?) {
        // Granted results wait the same way as denied ones while state is being saved.
        if (savingInstanceState) {
            pendingPermissionType = PermissionType.GRANTED.type
            pendingPermissions = permissions
            return
        }
        handleCallPermissionResult(permissions)
    }

    override fun handleLoginResponse(loginResponseBm: LoginResponseBm?) {
        // The response is stored first, so a later deliverLoginResult can pass it on.
        loginResponse = loginResponseBm
        val listener = parentFragment as? PostLoginFlowSkipper
        if (listener?.shouldSkipPostLogin(loginResponse) == true) {
            deliverLoginResult()
            return
        }

        // Submission happens only when both copies are non-null, and the presenter receives the
        // password first, then the user name.
        password?.let { currentPassword ->
            userName?.let { id -> presenter?.submitCredentials(currentPassword, id) }
        }
    }

    //endregion

    override fun onScaCancelled() {
        // Cancelling the SCA login modal calls the presenter's onTanConfirmed.
        presenter?.onTanConfirmed()
    }

    /**
     * The negative button of the rooted-device popup does nothing.
     */
    override fun onNegativeClick() {}

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The CMS fragment is added only for a full-screen WM app with isDebugLogging off.
        if (CCConfigBase.isWmApp && !isParallexLogin && !CCConfigBase.isDebugLogging) {
            // Checking the container first avoids a second copy after the activity is recreated.
            if (childFragmentManager.findFragmentById(R.id.Z) == null) {
                val ft: FragmentTransaction = childFragmentManager.beginTransaction()
                ft.add(R.id.Z, CCLoginCMSFragment.newInstance())
                ft.commit()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both handlers are taken from the same factory. Without one they stay null, and every
        // call through them is skipped.
        getEventHandlerFactory()?.let {
            loginEventHandler = it.getLoginEventHandler()
            trackingEventHandler = it.getTrackingEventHandler()
        }
    }

    override fun onCancel() {
        // The remembered name and a checked switch come back only when remember-me is stored as
        // on.
        if (preferenceStorage.getBooleanOrFalse("credential.remember.username")) {
            val userName = encryptedStorage.getString("encrypted.credential.username")
            userNameText.setText(userName)
            rememberLogin.isChecked = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments count as false for both flags.
        isParallexLogin = arguments?.getBoolean(PARALLEX_LOGIN_ARGUMENT, false) ?: false
        isReAuth = arguments?.getBoolean("isReAuthTag", false) ?: false
    }

    override fun onDestroyView() {
        // Detaching before super lets the presenter let go of the view while its widgets still
        // exist.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onLogIn() {
        // Only when attached to an activity
        if (activity != null && isAdded) {
            activity?.let {
                clearPasswordAsync()
            }
        }
    }

    override fun onLogOut() {
        // A logout clears the password and hides the progress dialog.
        handleLogout()
    }

    override fun onPause() {
        super.onPause()
        // This undoes addAuthListener in onResume, so login and logout events arrive only while
        // the fragment is resumed.
        removeAuthListener(this)
        contentRootView?.let { CCKeyBoardStatus.hideKeyboard(it) }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result is passed to permissionHelper, which was created with this fragment as its
        // callback.
        permissionHelper.handleRequestResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The arguments are tracked on each resume unless the base class reports that back was
        // handled.
        if (!isBackHandled && trackingEventHandler != null) {
            arguments?.let {
                trackingEventHandler?.trackEvent(it)
            }
        }
        userNameText.clearFocus()
        // Paired with removeAuthListener in onPause.
        addAuthListener(this)
        // A result stored while state was being saved is handled once here, then both pending
        // fields are reset.
        val permissionType = pendingPermissionType
        if (permissionType == PermissionType.GRANTED.type) {
            handleCallPermissionResult(pendingPermissions)
            pendingPermissions = null
            pendingPermissionType = -1
        } else if (permissionType == PermissionType.DENIED.type) {
            handlePermissionsDenied(pendingPermissions)
            pendingPermissions = null
            pendingPermissionType = -1
        }
    }

    override fun onStart() {
        super.onStart()
        // Embedded screens skip initial focus. The biometric check follows only when
        // canUseBiometricLogin allows it.
        if (!isParallexLogin) {
            focusInitialField()
        }
        if (canUseBiometricLogin()) {
            checkDeviceSecurity()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created only once; each new view attaches to the existing one.
        if (presenter == null) {
            presenter = createPresenter(requireContext())
        }
        presenter?.attachView(this)
        // The first flag is true for notification or app-to-app launches; the second reports
        // whether the device is secured.
        presenter?.onViewStateChanged(
            isNotificationCall() || isAppToAppCommunication(),
            IntegrityUtils.isDeviceSecured(ApplicationContextHolder.context)
        )
    }

    override fun onError(s: String?) {
        // The error text is ignored; only loginInProgress is cleared.
        loginInProgress = false
    }

    override fun onTanRequired() {
        // If the login screen is visible, the result is RESULT_OK and SCA is cancelled. Otherwise
        // the result code is 136.
        if (loginEventHandler?.isLoginScreenVisible(activity) == true) {
            notifyLoginSuccess(-1, null)
            loginEventHandler?.cancelSca(activity)
        } else {
            notifyLoginSuccess(136, null)
        }
    }

    override fun setActivityIndicator(show: Boolean) {
        // The loading state is shown on the login button itself.
        if (show) {
            loginButton.startLoading()
        } else {
            loginButton.stopLoading()
        }
    }

    /**
     * Setting messageDialogShowing suppresses the biometric prompt. The secondary button opens a
     * follow-up dialog via showBiometricActivationResult(false). The primary button has the
     * presenter enable biometric login.
     */
    @Suppress("DEPRECATION")
    override fun showBiometricActivationOffer() {
        messageDialogShowing = true
        val resultDialog = CCCommonMessageDialog.newInstance()
        val buttons: MutableList<CBDisplayButton> = ArrayList()
        buttons.add(CBDisplayButton(resources.getString(R.string.j0), CBDisplayButtonAction.IGNORE, CBDisplayButton.typeSecond))
        buttons.add(CBDisplayButton(resources.getString(R.string.P), CBDisplayButtonAction.IGNORE, CBDisplayButton.typeFirst))
        val cbDisplayMessage = CBDisplayMessage(
            resources.getString(R.string.Q),
            resources.getString(R.string.O),
            false,
            buttons
        )
        resultDialog.setupWithOrientation(cbDisplayMessage, 0, false)
        if (CCConfigBase.isWmApp) {
            resultDialog.setDialogSize((CoreUiUtility.getScreenWidth() * 2) / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            resultDialog.setDialogSize(CoreUiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        resultDialog.show(childFragmentManager, "errorDialog")
        // Back delivers the login result without enabling biometric login.
        resultDialog.setOnBackPressedListener { deliverLoginResult() }
        resultDialog.setDismissListener { id -> onResultDialogButton(resultDialog, id) }
    }

    /**
     * Dismissing this dialog adds the TAN modal via showTanModal.
     */
    override fun showNoScreenLockInfo() {
        @Suppress("DEPRECATION") val builder = AlertDialog.Builder(activity)
        builder.setTitle(resources.getString(R.string.h1))
        val message = resources.getString(R.string.G)
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setIcon(getAppIcon())
        val positiveButtonMsg = resources.getString(R.string.t0)
        // The button needs no handler of its own. Because the dialog is cancellable, back also
        // dismisses it and opens the TAN modal.
        builder.setPositiveButton(positiveButtonMsg) { dialog, id -> ignoreDialogClick(dialog, id) }
        val dialog: Dialog = builder.create()
        dialog.setOnDismissListener { dialog1 -> onDialogDismissed(dialog1) }
        dialog.show()
    }

    override fun showGtcConsent() {
        // Proceeding to post-login waits for the handler's SCA check and needs an attached
        // activity and a handler.
        activity?.let {
            loginEventHandler?.runWithScaCheck(
                it
            ) { presenter?.proceedToPostLogin() }
        }
    }

    /**
     * Reached from the biometric dialogs, the rooted-device popup, the app-settings path and the
     * post-login skipper.
     */
    override fun deliverLoginResult() {
        // a listening parent fragment handles the login result itself
        if (parentFragment is LoginActionsListener) {
            (parentFragment as LoginActionsListener).onLoginResultReady(loginResponse)
        } else {
            // Without a listening parent, the presenter's onCancel decides what follows.
            notifyPresenterCancel()
        }
    }
}
