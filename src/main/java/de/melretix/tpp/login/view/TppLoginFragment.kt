/*
 * Login screen, shown inside a modal container, that takes a login name and password, or stored
 * credentials after a biometric prompt, and sends them to a presenter along with the consent type
 * and authorisation id from its TppAuthorization argument. The presenter is built once per
 * fragment instance in onCreateView, attached to each new view, detached in onDestroyView and
 * destroyed in onDestroy. The view binding exists only between onCreateView and onDestroyView.
 * Once the view exists, the consent is loaded by device auth request id, and the presenter answers
 * through the contract methods: it opens AIS or PIS consent screens in the container, passes
 * consent ids to the parent, toggles loading or shows alerts. Alerts from showErrorMessage and
 * showLoginError close the parent modal once acknowledged, while warnings keep it open.
 */
package de.melretix.tpp.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import de.melretix.cbauthenticationui.fingerprint.BiometricActivationHelper
import de.melretix.cbauthenticationui.fingerprint.CBFingerPrintUIHelper
import de.melretix.cbauthenticationui.login.LoginEventHandler
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory
import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.core.CCConfigBase
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.token.NonEncryptedTokenGenerator
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.coreui.BaseFragment
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.tpp.R
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.account.view.AccountInformationFragment
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.tpp.databinding.TppLoginFragmentBinding
import de.melretix.tpp.login.contract.TppLoginContract
import de.melretix.tpp.login.presenter.TppLoginPresenter
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TppConsentTypeVm
import de.melretix.tpp.payment.view.PaymentInformationFragment
import de.melretix.tpp.service.factory.TppServiceFactory

import kotlinx.coroutines.Dispatchers

class TppLoginFragment : BaseFragment(), TppLoginContract.View, CBFingerPrintUIHelper.ResponseCallback {
    private var _binding: TppLoginFragmentBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * view-lifetime callbacks may use it.
     */
    private val binding
        get() = _binding!!
    /**
     * Null until onCreateView, and stays null if buildPresenter finds no consents facade; every
     * use is null-safe, so presenter calls then do nothing.
     */
    private var presenter: TppLoginContract.Presenter? = null
    /**
     * Created in onCreate only when a context is attached; it supplies the credentials that
     * onSuccess submits after a biometric prompt.
     */
    private var biometricHelper: BiometricActivationHelper? = null
    /**
     * Set either from the input fields in handleLoginClick or from biometricHelper in onSuccess,
     * and read only by submitLogin.
     */
    private var userName: String? = null
    private var password: String? = null
    private val preferences: PreferenceStorage = CoreServiceFactory.getSecuredPreferenceStorage()
    private val encryptedPreferences: PreferenceStorage = CoreServiceFactory.getPreferenceStorage()

    private var loginEventHandler: LoginEventHandler? = null

    /**
     * Only errors from showErrorMessage and showLoginError close the surrounding modal; warnings
     * pass false and leave it open.
     */
    private fun dismissModal(shouldDismiss: Boolean) {
        if (shouldDismiss) {
            ((parentFragment as? TppModalContainerFragment)?.dismiss())
        }
    }

    /**
     * Sends nothing when the authorization argument or its consent type is missing; null
     * credentials and a missing authorisation id are sent as empty strings.
     */
    private fun submitLogin() {
        val type = getConsentType()

        if (type != null) {
            presenter?.submitConsent(
                (userName ?: ""), (password ?: ""),
                getAuthorization()?.authorisationId.orEmpty(),
                type
            )
        }
    }

    // Removes a pending session logout alert once the login went through.
    private fun removeLogoutAlert() {
        val sFm: FragmentManager? = activity?.supportFragmentManager
        val alert = sFm?.findFragmentByTag("session_logout_alert")
        // The elvis return exits without a transaction when no fragment has that tag, and a null
        // fragment manager skips the whole chain.
        sFm?.beginTransaction()?.remove(alert ?: return)?.commit()
    }

    /**
     * The stored string must match a TppConsentTypeVm constant name exactly, or valueOf throws
     * IllegalArgumentException.
     */
    private fun getConsentType(): TppConsentTypeVm? {
        return getAuthorization()?.consentType?.let {
            TppConsentTypeVm.valueOf(it)
        }
    }

    private fun getAuthorization(): TppAuthorization? {
        return arguments?.getParcelable(TPP_AUTHORIZATION)
    }

    override fun showAisConsent(aisConsent: AisTppConsent) {
        // Copies the external consent id from the argument into the consent before the next screen
        // gets it, or an empty string when there is no argument.
        aisConsent.externalConsentId = getAuthorization()?.consentIdExternal.orEmpty()
        val consentFragment = AccountInformationFragment.newInstance(aisConsent)
        // Replaces the shared container and records the step on the back stack, so Back returns to
        // this login screen.
        requireFragmentManager().beginTransaction()
            .replace(R.id.container, consentFragment, null)
            .addToBackStack(AccountInformationFragment::class.java.name)
            .commit()
    }

    /**
     * The error code is not inspected: every basic error shows the same default text as a warning,
     * which leaves the modal open.
     */
    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        showWarningMessage(getString(R.string.tpp_login_default_error))
    }

    /**
     * A null message falls back to the login error text; an empty or blank one is later replaced
     * by the default error text in showAlert.
     */
    override fun showErrorMessage(message: String?) {
        showAlert(message ?: getString(R.string.tpp_login_error), true)
    }

    /**
     * Hides the keyboard, then reads both fields at click time, so the submitted values are
     * exactly what is on screen.
     */
    private fun handleLoginClick(view: View) {
        CCKeyBoardStatus.hideKeyboard(view)
        userName = binding.tppLoginLoginName.text.toString()
        password = binding.tppLoginPassword.text.toString()
        submitLogin()
    }

    override fun showLoginName(message: String?) {
        binding.tppLoginLoginName.setText(message)
    }

    override fun showPisConsent(pisConsent: PisTppConsent) {
        val pmntInfoFrag = PaymentInformationFragment.newInstance(pisConsent)
        requireFragmentManager().beginTransaction()
            .replace(R.id.container, pmntInfoFrag, null)
            .addToBackStack(pmntInfoFrag::class.java.name)
            .commit()
    }

    override fun showConsentDetails(consentId: String, authorizationId: String) {
        (parentFragment as? TppModalContainerFragment)?.setConsentIds(
            consentId, authorizationId
        )
    }

    override fun setLoginEnabled(enabled: Boolean) {
        binding.tppLoginLoginName.setErrorEnabled(enabled.not())
    }

    override fun showLoginError() {
        showAlert(getString(R.string.tpp_login_error), true)
    }

    override fun showBiometricPrompt() {
        CBFingerPrintUIHelper.showDialog(
            this, getString(R.string.tpp_login_biometric_title),
            resources.getString(R.string.tpp_login_biometric_message)
        )
    }

    override fun showTimeout() {
        showWarningMessage(getString(R.string.tpp_login_timeout_error))
    }

    override fun onSuccess() {
        // Biometric success path: stored credentials replace anything typed; if biometricHelper
        // was never created both stay null and submitLogin sends empty strings.
        userName = biometricHelper?.getStoredUserName()
        password = biometricHelper?.storedPassword
        submitLogin()
        removeLogoutAlert()
    }

    private fun openSecurityInfo(view: View) {
        // The flag on CCConfigBase picks one of two security info pages, which is then opened in
        // an external browser.
        val url = if (CCConfigBase.isWmApp) {
            "https://www.wealthportal.example/ev/Transversal/Sicherheit"
        } else {
            "https://www.directbank.example/ev/Service-Beratung/Sicherheit"
        }
        CoreUiUtility.openUrlInBrowser(requireActivity(), url)
    }

    private fun showEventHandlerDialog(view: View) {
        // Wired only to the debug button; does nothing when the activity supplied no handler.
        loginEventHandler?.dismissTrigger(childFragmentManager)
    }

    private fun showAlert(message: String?, shouldDismiss: Boolean) {
        // Null or blank messages get the default error text; the listener given to the dialog
        // calls dismissModal, so shouldDismiss decides whether the modal closes too.
        UiAlertUtility.showErrorDialogWithListener(
            getString(R.string.tpp_login_alert_title),
            if (message.isNullOrBlank()) getString(R.string.tpp_login_default_error) else message,
            childFragmentManager
        ) { dismissModal(shouldDismiss) }
    }

    override fun showWarningMessage(message: String?) {
        showAlert(message, false)
    }

    override fun onError(message: String?) { /* We don't use this here */
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when no context is attached, which leaves biometricHelper null.
        biometricHelper = context?.let { ctx ->
            BiometricActivationHelper(ctx, encryptedPreferences, preferences)
        }
        // The host activity must implement LoginEventHandlerFactory, otherwise this cast throws
        // ClassCastException.
        loginEventHandler = (activity as LoginEventHandlerFactory).getLoginEventHandler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TppLoginFragmentBinding.inflate(inflater, container, false)

        // Keeps the same presenter when the view is recreated, such as on return from the back
        // stack; a null result is retried on the next onCreateView.
        if (presenter == null) {
            presenter = buildPresenter()
        }
        presenter?.attachView(this)

        return binding.root
    }

    override fun onDestroy() {
        // Final teardown of the presenter, after onDestroyView has already detached it.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        // Drops the binding so the destroyed view is not held; any binding access after this
        // throws.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as? TppModalContainerFragment)?.configureHeader(
            true,
            getString(R.string.tpp_login_title)
        )
        // Without an authorization argument, 0L is passed as the request id.
        presenter?.loadConsent(getAuthorization()?.deviceAuthRequestId ?: 0L)

        binding.tppLoginSubmit.setOnClickListener { view -> handleLoginClick(view) }
        binding.tppLoginSecurityInfo.setOnClickListener { view ->
            openSecurityInfo(view)
        }
        binding.debugShowHandler.setOnClickListener {
            showEventHandlerDialog(
                it
            )
        }
    }

    override fun onCancel() {
    }

    override fun showDeviceAuthorizationError(error: String?) {
        // Null or blank error text falls back to the device authorization message; shown as a
        // warning, so the modal stays open.
        showWarningMessage(if (error.isNullOrBlank()) getString(R.string.tpp_login_device_authorization_error) else error)
    }

    override fun setActivityIndicator(loading: Boolean) {
        val btn = binding.tppLoginSubmit
        if (loading) btn.startLoading() else btn.stopLoading()
    }

    override fun showPisConsentDetails(pisConsent: PisTppConsent) {
        showPisConsent(pisConsent)
    }

    override fun setProgressVisible(visible: Boolean) {
        binding.tppLoginPassword.setErrorEnabled(visible.not())
    }

    companion object {
        private const val TPP_AUTHORIZATION = "TPP_AUTHORIZATION"
        /**
         * The authorization may be null; getAuthorization then returns null and submitLogin never
         * submits.
         */
        fun newInstance(tppAuthorization: TppAuthorization?) =
            TppLoginFragment().also {
                val args = Bundle()
                args.putParcelable(TPP_AUTHORIZATION, tppAuthorization)
                it.arguments = args
            }

        /**
         * Keystore services for the SECURE_LOGIN purpose are created from the application context
         * first; null comes back when getConsentsFacade returns null, and no presenter is built.
         */
        private fun buildPresenter(): TppLoginContract.Presenter? {
            val keystoreServices =
                CryptoFactory.createKeystoreServices(
                    KeystoreServices.Purpose.SECURE_LOGIN,
                    ApplicationContextHolder.context
                )

            return TppServiceFactory.getConsentsFacade()?.let {
                // Dispatchers.Main and Dispatchers.IO are passed last, giving the presenter a UI
                // dispatcher and a background dispatcher.
                TppLoginPresenter(
                    it,
                    TppServiceFactory.createDeviceAuthorizationFacade(),
                    CoreServiceFactory.getPreferenceStorage(),
                    CoreServiceFactory.getSecuredPreferenceStorage(),
                    TppAppConfiguration,
                    keystoreServices,
                    CoreServiceFactory.getDeviceSecret(),
                    CryptoFactory.createSigner(),
                    NonEncryptedTokenGenerator(),
                    Dispatchers.Main,
                    Dispatchers.IO
                )
            }
        }
    }
}
