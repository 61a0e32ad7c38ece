/*
 * Runs the TAN step of a PIN change. It collects a TAN from the input field, from the SCA app or
 * from a TAN generator window, and sends it to the presenter together with the old and new PIN
 * taken from the fragment arguments. createContentView inflates the binding and builds the
 * TanLayoutController. onViewCreated then attaches the presenter, selects the auth method and
 * takes the SCA helper and message handler from a ChangePinContainerFragment parent. The presenter
 * calls back through the View methods to show hints, the SCA screen, errors or the confirmation.
 * The nonce callbacks and onResume feed results back to the presenter.
 */
package de.melretix.cbauthenticationui.changepin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.changepin.contract.ChangePinNavigationContract
import de.melretix.cbauthenticationui.changepin.contract.ChangePinTanContract
import de.melretix.cbauthenticationui.changepin.contract.ChangePinVm
import de.melretix.cbauthenticationui.changepin.presenter.ChangePinTanPresenter
import de.melretix.cbauthenticationui.databinding.ChangePinTanFragmentBinding
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn

import kotlinx.coroutines.Dispatchers

class ChangePinTanFragment : CCBaseFragment(),
    ChangePinTanContract.View,
    TanInputLayout.ScaInputListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener,
    TanLayoutController.AuthenticationNonceCallback {

    /**
     * Set in createContentView and never cleared here, so getBinding throws only if it is read
     * before the view is first inflated.
     */
    private var binding: ChangePinTanFragmentBinding? = null

    // Views should be accessed by this variable through the lifecycle
    private val getBinding: ChangePinTanFragmentBinding
        get() = binding!!

    /**
     * Created only while null, so one presenter instance serves every view this fragment creates.
     * It is attached in onViewCreated and detached in onDestroyView.
     */
    private var presenter: ChangePinTanContract.Presenter? = null
    /**
     * Assigned in setupTanController during createContentView, so the presenter callbacks that use
     * it must not arrive before the view exists.
     */
    private lateinit var tanController: TanLayoutController
    /**
     * Both stay null when the parent is not a ChangePinContainerFragment. showScaScreen and
     * fetchOtpPayload then do nothing.
     */
    private var scaHelper: ScaHelperInterface? = null
    private var scaMessageHandler: ScaMessageHandlerInterface? = null

    /**
     * Read from the arguments on each access. It is null when there are no arguments or the stored
     * value is not a ChangePinVm.
     */
    private val changePinVm: ChangePinVm?
        get() = arguments?.getSerializable("BUNDLE_ARG_CHANGE_PIN") as? ChangePinVm

    /**
     * Stops early without a handler or a presenter. Otherwise it looks up the message stored for
     * CHANGE_PIN and this instanceId and submits its otpPayload.
     */
    private fun fetchOtpPayload() {
        val handler = scaMessageHandler ?: return
        presenter?.let {
            submitOtpPayload(handler.getScaMessage(ScaScreenType.CHANGE_PIN, instanceId)?.otpPayload)
        }
    }

    /**
     * A null or blank payload, such as "" or "   ", submits nothing, so a lookup that finds no
     * message leaves the presenter untouched.
     */
    private fun submitOtpPayload(otpPayload: String?) {
        if (!otpPayload.isNullOrBlank()) presenter?.submitTan(otpPayload)
    }

    /**
     * Builds the controller on the input view of tanInputLayout and routes that layout's invoke
     * and input events back to this fragment.
     */
    private fun setupTanController() {
        val tanInputLayout = getBinding.tanInputLayout
        tanController = TanLayoutController(
            tanInputLayout.getTanInputView(),
            ScaInvocationConfigImpl(context),
            ScaInputConfigImpl(context, R.string.r)
        )
        tanInputLayout.also { view ->
            view.setMChildFragmentManager(childFragmentManager)
            view.setScaInvokeListener(this)
            view.setScaInputListener(this)
            view.getTanInputView()
        }
        // The controller registers first and then gets this fragment as nonce callback, so
        // onNonceReceived and onNonceFailure arrive here.
        tanController.register()
        tanController.setNonceCallback(this)
    }

    private fun showTanGeneratorInput() {
        TanGeneratorInputWindow.newInstance(R.string.r)
            .show(childFragmentManager, TanGeneratorInputWindow.getTag())
    }

    /**
     * A nonce from the controller is checked by the presenter rather than used directly.
     */
    override fun onNonceReceived(nonce: String) {
        presenter?.validateTan(nonce)
    }

    override fun showNonceError() {
        showErrorMessage(null)
    }

    override fun showOtpDecryptionError() {
        showErrorMessage(null)
    }

    /**
     * Uses the same CHANGE_PIN type and instanceId that fetchOtpPayload uses for its lookup.
     */
    override fun showScaScreen(nonce: String) {
        scaHelper?.showScaScreen(childFragmentManager, ScaScreenType.CHANGE_PIN, instanceId, null, nonce)
    }

    /**
     * Does nothing if the parent does not implement ChangePinNavigationContract.
     */
    override fun proceedToConfirmation() {
        // The PIN is changed: on to the confirmation.
        (parentFragment as? ChangePinNavigationContract)?.proceedToNextScreen()
    }

    /**
     * Any pending invoke is applied before the hint text is set.
     */
    override fun showTanHint(hint: String?) {
        tanController.applyPendingInvoke()
        tanController.setTanText(hint)
    }

    override fun showErrorMessage(errorMsg: String?) {
        // falls back to the default error text when no message is given
        val message = if (errorMsg.isNullOrBlank()) getString(R.string.c) else errorMsg
        // the submit button leaves its loading state, so that another TAN can be sent
        tanController.resetTanInput()
        UiAlertUtility.showErrorDialog(message, childFragmentManager)
    }

    /**
     * Applies the auth type before the layout fades in, so the layout appears already configured.
     */
    override fun handleScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke) {
        tanController.applyAuthType(scaInvoke)
        getBinding.tanInputLayout.fadeIn {}
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must exist before setupTanController, which reads it through getBinding.
        binding = ChangePinTanFragmentBinding.inflate(inflater, container, false)
        setupTanController()
        return getBinding.root
    }

    /**
     * Without a ChangePinVm in the arguments the TAN is dropped and no PIN change is submitted.
     */
    override fun onTanEntered(tan: String) {
        changePinVm?.let {
            presenter?.submitPinChange(it.oldPin, it.newPin, tan)
        }
    }

    /**
     * The input is focused before the TAN is forwarded through the same path as onTanEntered.
     */
    override fun onTanSubmitted(inputTan: String) {
        tanController.focusTanInput()
        onTanEntered(inputTan)
    }

    /**
     * The presenter is detached before super, so it stops calling View methods while the view is
     * being torn down.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Runs on every resume. On the first resume onViewCreated has already run, so the handler and
     * presenter are set.
     */
    override fun onResume() {
        super.onResume()
        fetchOtpPayload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null result from createPresenter leaves this null, and a later view creation tries
        // again.
        if (presenter == null) {
            // presenter initialisation
            presenter = createPresenter()
        }

        presenter?.attachView(this)

        // An auth method is selected only when the arguments carry one.
        changePinVm?.authMethodBm?.let {
            presenter?.selectAuthMethod(it)
        }

        // get sca helper instance from parent...
        val container = parentFragment as? ChangePinContainerFragment
        scaHelper = container?.scaHelper
        scaMessageHandler = container?.scaMessageHandler
    }

    /**
     * Only SCA_APP and SCA_GENERATOR act; any other action is ignored.
     */
    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP -> presenter?.requestTan()
            ScaInvocationLayout.ScaAction.SCA_GENERATOR -> showTanGeneratorInput()
            else -> {}
        }
    }

    /**
     * Lets callers trigger the same path as choosing the SCA app in the layout.
     */
    fun invokeScaApp() {
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

    /**
     * A failed nonce leads to a new TAN request instead of an error message.
     */
    override fun onNonceFailure() {
        presenter?.resendTan()
    }

    companion object {

        /**
         * create fragment instance
         */
        fun newInstance(changePinVm: ChangePinVm?): ChangePinTanFragment {
            return ChangePinTanFragment().apply {
                // Stores the value under the key read by changePinVm; a null changePinVm is stored
                // as null.
                arguments = Bundle().apply { putSerializable("BUNDLE_ARG_CHANGE_PIN", changePinVm) }
            }
        }

        /**
         * create presenter instance
         */
        private fun createPresenter(): ChangePinTanContract.Presenter? {
            // Returns null when no trans auth service is available, and every presenter call in
            // the fragment is then skipped.
            val authService = AuthenticationServiceFactory.getTransAuthServices() ?: return null
            // The presenter receives the IO and Main dispatchers explicitly.
            return ChangePinTanPresenter(
                AppConfiguration,
                authService,
                AuthenticationServiceFactory.createChangePinFacade(),
                Dispatchers.IO,
                Dispatchers.Main,
            )
        }
    }
}
