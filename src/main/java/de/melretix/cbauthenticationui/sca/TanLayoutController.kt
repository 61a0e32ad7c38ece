/*
 * Drives a TAN input view from the legitimation state that a security facade fetches.
 * startLegitimation sends the request. The bus subscriber methods drop events from other senders
 * and pass the rest to handlers. The state handler picks an auth type (the current one, tan input
 * plus invoke for a login component, invoke only, or legacy TAN options) and shows it through the
 * view. authTypeStatus, legitimationStateLoaded, invokePending and pendingTan are shared, so calls
 * made before the state arrives (applyPendingInvoke, setTanText) are held and replayed once it
 * loads. register must precede any events, and saveState/restoreState carry the auth type across a
 * Bundle.
 */
package de.melretix.cbauthenticationui.sca

import android.graphics.drawable.Drawable
import android.os.Bundle

import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.sca.AuthTypeStatus.ScaInvoke
import de.melretix.cbauthenticationui.sca.AuthTypeStatus.ScaTanInput
import de.melretix.cbauthenticationui.sca.AuthTypeStatus.ScaTanInputAndInvoke
import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.legitimation.model.event.CCSecurityEvent
import de.melretix.module.legitimation.model.service.request.MWLegitimationStateInformationInqRequest
import de.melretix.module.legitimation.model.service.request.MWSessionTanStatusInqRequest
import de.melretix.module.legitimation.model.service.response.MWLegitimationStateInformationInqResponse
import de.melretix.module.legitimation.model.service.response.MWSessionTanStatusInqResponse
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view receives every show call; the invocation params and input params are passed to it as
 * the styles for invocation and input display.
 */
class TanLayoutController(
        private var tanInputView: TanInputView,
        private var scaInvokerLayoutParams: ScaInvocationLayoutParams,
        private var scaInputLayoutParams: ScaInputLayoutParams
) {

    companion object {
        /**
         * saveState nests its own bundle under this key and restoreState reads the same key, so
         * the two must stay equal.
         */
        private const val SAVED_STATE_BUNDLE_KEY =
                "TanLayoutController.SAVED_STATE_BUNDLE_KEY"
        private const val AUTH_TYPE_KEY =
                "AUTH_TYPE_KEY"
    }

    /**
     * Subscriber methods below receive events only between register and unregister.
     */
    private val eventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()
    private val securityFacade: CCSecurityFacade = AuthenticationServiceFactory.getSecurityFacade()
    /**
     * Null until restoreState, a legitimation response or applyAuthType sets it. If it is non-null
     * when a response arrives, its variant is kept and only its flags are refreshed.
     */
    private var authTypeStatus: AuthTypeStatus? = null
    private var legitimatingComponent: CBLegitimatingComponent? = null
    private var legitimationState: MWLegitimationStateInformationInqResponse? = null
    private var secureCodeActive = false
    private var securePlusActive = false
    private var secureOtpActive = false
    private var nonceCallback: AuthenticationNonceCallback? = null
    /**
     * Set when applyPendingInvoke runs before the state has loaded, and read again in
     * handleLegitimationState.
     */
    private var invokePending = false
    /**
     * Set by a legitimation response or by applyAuthType. It decides whether applyPendingInvoke
     * and setTanText act now or are deferred.
     */
    private var legitimationStateLoaded = false
    /**
     * Holds only the latest text passed to setTanText before loading; a second early call
     * overwrites the first.
     */
    private var pendingTan: String? = null
    private var statusCallback: LegitimationStatusCallback? = null

    interface AuthenticationNonceCallback {
        fun onNonceReceived(nonce: String)
        fun onNonceFailure()
    }

    interface LegitimationStatusCallback {
        fun onLoadingStarted()
        fun onSystemError(message: String?)
        fun onServiceError(message: String?)
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(securityEvent: CCSecurityEvent) {
        // Events whose sender is not this controller are dropped, so several controllers can share
        // the one bus.
        if (!securityEvent.isSenderEqualTo(this)) {
            return
        }
        val response = securityEvent.response
        // A state response builds the auth UI, a session TAN status response resets the legacy
        // input, and any other response type is ignored.
        if (response is MWLegitimationStateInformationInqResponse) {
            handleLegitimationState(response)
        } else if (response is MWSessionTanStatusInqResponse) {
            handleTanStatus()
        }
    }

    private fun showTanInputAndInvoke(authTypeStatus: ScaTanInputAndInvoke) {
        // The invocation is shown first, in the invocation layout that it adds. The input is then
        // shown with updateTanInput false.
        showInvoke(authTypeStatus.scaInvoke)
        showTanInput(authTypeStatus.scaInput, false)
    }

    private fun showInvoke(authTypeStatus: AuthTypeStatus.ScaInvoke) {
        val ccInvocationStyle = scaInvokerLayoutParams
        tanInputView.addScaInvocationLayout()
        tanInputView.showScaInvocation(authTypeStatus, ccInvocationStyle)
    }

    private fun showTanInput(authTypeStatus: AuthTypeStatus.ScaTanInput, updateTanInput: Boolean) {
        val ccTanStyle = scaInputLayoutParams
        tanInputView.showTanInputLayout(updateTanInput, authTypeStatus, ccTanStyle)
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serviceError: CCServiceErrorEvent) {
        if (!serviceError.isSenderEqualTo(this)) {
            return
        }
        // Both request types get the same handling; errors for any other request are ignored.
        if (serviceError.reqObj is MWLegitimationStateInformationInqRequest) {
            handleServiceError(serviceError)
        } else if (serviceError.reqObj is MWSessionTanStatusInqRequest) {
            handleServiceError(serviceError)
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(systemError: CCSystemErrorEvent) {
        if (!systemError.isSenderEqualTo(this)) {
            return
        }
        if (systemError.reqObj is MWLegitimationStateInformationInqRequest) {
            handleSystemError(systemError)
        } else if (systemError.reqObj is MWSessionTanStatusInqRequest) {
            handleSystemError(systemError)
        }
    }

    private fun handleServiceError(serviceError: CCServiceErrorEvent?) {
        // Falls back to an empty string when the event, its first error or the description is
        // null, so the callback never receives null from here.
        val errorDescription = serviceError?.firstWsError?.errorDescription ?: ""
        statusCallback?.onServiceError(errorDescription)
    }

    private fun handleSystemError(systemError: CCSystemErrorEvent?) {
        statusCallback?.onSystemError(systemError?.errorMessage)
    }

    /**
     * Secure plus alone does not count as SCA. Example: securePlus true with secureCode and OTP
     * false skips all three SCA branches and shows the legacy TAN options.
     */
    private fun handleLegitimationState(legitimationState: MWLegitimationStateInformationInqResponse) {
        this.legitimationState = legitimationState
        statusCallback?.onLoadingStarted()
        this.secureCodeActive = legitimationState.isSecureCodeActive()
        this.securePlusActive = legitimationState.isSecurePlusActive()
        this.secureOtpActive = legitimationState.isSecureOTPActive()

        // An auth type already set (for example by restoreState) wins over the choice derived from
        // the component, but only if secure code or OTP is still active.
        if (authTypeStatus != null && hasSecureCodeOrOtp()) {
            updateAuthTypeFlags()
            showAuthType(authTypeStatus!!)
        } else if (hasSecureCodeOrOtp() && isLoginLegitimating) {
            val tanAndInvoke = ScaTanInputAndInvoke(securePlusActive, secureCodeActive, secureOtpActive)
            applyAuthType(tanAndInvoke)
            showAuthType(tanAndInvoke)
        } else if (hasSecureCodeOrOtp()) {
            val invoke = ScaInvoke(securePlusActive, secureCodeActive, secureOtpActive)
            applyAuthType(invoke)
            showAuthType(invoke)
        } else {
            showTanOptions(legitimationState)
        }

        // Set only after the display step, so the deferred invoke and text handled below see the
        // loaded state.
        legitimationStateLoaded = true

        // Example: applyPendingInvoke was called early, so invokePending is true. If the chosen
        // type is ScaInvoke it becomes ScaTanInput now. If the type is ScaTanInputAndInvoke, the
        // flag stays set.
        if (authTypeStatus is ScaInvoke && invokePending) {
            applyPendingInvoke()
        }

        pendingTan?.let { tanText ->
            this@TanLayoutController.tanInputView.setDisclaimerText(tanText)
            pendingTan = null
        }
    }

    /**
     * Rebuilds the current variant with the freshly loaded flags. A null type is left as null.
     */
    private fun updateAuthTypeFlags() {
        when (authTypeStatus) {
            is ScaInvoke -> {
                authTypeStatus = ScaInvoke(
                        securePlusActive,
                        secureCodeActive,
                        secureOtpActive
                )
            }
            is ScaTanInputAndInvoke -> {
                authTypeStatus = ScaTanInputAndInvoke(
                        securePlusActive,
                        secureCodeActive,
                        secureOtpActive
                )
            }
            is ScaTanInput -> {
                authTypeStatus = ScaTanInput(
                        securePlusActive,
                        secureCodeActive,
                        secureOtpActive
                )
            }
            null -> {}
        }
    }

    /**
     * Example: phoneno "01701234567" (11 chars) keeps substring(0, 7) "0170123" and gives prefix +
     * " / 0170123 ****". Without a phone number an empty string is passed to the view.
     */
    private fun showTanOptions(legitimationState: MWLegitimationStateInformationInqResponse) {
        val mTanActive = legitimationState.isMTanActive()
        val tokenTanActive = legitimationState.isTokenTanActive()
        var cellPhoneNumber = ""
        if (legitimationState.phoneno != null) {
            val formattingPhone = legitimationState.phoneno!!
            val prefix = legitimationState.prefix
            // The last four digits are masked
            cellPhoneNumber = prefix + " / " + formattingPhone.substring(
                    0,
                    formattingPhone.length - 4
            ) + " ****"
        }
        // The legacy UI is initialised before the available TAN methods and the number are filled
        // in.
        this@TanLayoutController.tanInputView.initializeLegacyTanUi(
                this@TanLayoutController.scaInputLayoutParams.isCcConfigActive(),
                this@TanLayoutController.isLoginLegitimating
        )
        this@TanLayoutController.tanInputView.updateTanInput(
                mTanActive,
                tokenTanActive,
                cellPhoneNumber
        )
    }

    /**
     * Unlike showTanOptions, the legacy UI here is initialised without the login flag, and the
     * entered TAN is then cleared.
     */
    private fun handleTanStatus() {
        statusCallback?.onLoadingStarted()
        this@TanLayoutController.tanInputView.initializeLegacyTanUi(
                this@TanLayoutController.scaInputLayoutParams.isCcConfigActive()
        )
        this@TanLayoutController.tanInputView.clearTanInput()
    }

    /**
     * False before startLegitimation has stored a component.
     */
    private val isLoginLegitimating: Boolean
        get() = legitimatingComponent != null && legitimatingComponent!!.isLoginLegitimatingComponent()

    private fun hasSecureCodeOrOtp(): Boolean {
        return secureCodeActive || secureOtpActive
    }

    private fun setAuthTypeStatus(authTypeStatus: AuthTypeStatus?) {
        this.authTypeStatus = authTypeStatus
    }

    /**
     * A standalone ScaTanInput is shown with updateTanInput true, while the combined variant shows
     * its input part with false.
     */
    private fun showAuthType(authTypeStatus: AuthTypeStatus) {
        if (authTypeStatus is ScaInvoke) {
            showInvoke(authTypeStatus)
        } else if (authTypeStatus is ScaTanInput) {
            showTanInput(authTypeStatus, true)
        } else if (authTypeStatus is ScaTanInputAndInvoke) {
            showTanInputAndInvoke(authTypeStatus)
        }
    }

    fun unregister() {
        eventBus.unregisterSubscriber(this)
    }

    /**
     * Once loaded, an invoke-only type is turned into input-only with the same three flags and the
     * pending flag is cleared. A loaded type of any other variant leaves everything unchanged,
     * including invokePending.
     */
    fun applyPendingInvoke() {
        if (legitimationStateLoaded) {
            val cbIdentificationInvocationStatus = authTypeStatus
            if (cbIdentificationInvocationStatus != null && cbIdentificationInvocationStatus is ScaInvoke) {
                val token = ScaTanInput(
                        cbIdentificationInvocationStatus.isSPlusActive,
                        cbIdentificationInvocationStatus.isSCodeActive,
                        cbIdentificationInvocationStatus.isSOtpActive
                )
                setAuthTypeStatus(token)
                showAuthType(token)
                invokePending = false
            }
        } else {
            invokePending = true
        }
    }

    fun clearTanInput() {
        tanInputView.resetTanInput()
    }

    fun requestAuthenticationNonce() {
        // The nonce callback is read when the result arrives, not when the request is sent; if
        // none is set then, the result is not reported.
        securityFacade.getAuthenticationNonce(
                TransAuthNonceRequestBm(CBLoginCredentials.deviceId),
                RequestCallbackHandler(
                        { transAuthNonceResponseBm: TransAuthNonceResponseBm? ->
                            if (transAuthNonceResponseBm != null && transAuthNonceResponseBm.nonce.isNotEmpty()) {
                                nonceCallback?.onNonceReceived(transAuthNonceResponseBm.nonce)
                            } else {
                                nonceCallback?.onNonceFailure()
                            }
                        },
                        { _: ErrorResponseBm? ->
                            nonceCallback?.onNonceFailure()
                        }
                )
        )
    }

    fun getNonceCallback(): AuthenticationNonceCallback? {
        return nonceCallback
    }

    /**
     * Also marks the state as loaded without any response, so a later setTanText shows its text at
     * once and applyPendingInvoke acts immediately.
     */
    fun applyAuthType(authTypeStatus: AuthTypeStatus) {
        setAuthTypeStatus(authTypeStatus)
        legitimationStateLoaded = true
        showAuthType(authTypeStatus)
    }

    /**
     * False before any state response. Otherwise it is true only when all three secure methods are
     * off and mTAN or token TAN is on.
     */
    val isTanOnlyLegitimation: Boolean
        get() = legitimationState?.let {
            !it.isSecurePlusActive() && !it.isSecureOTPActive() && !it.isSecureCodeActive() &&
                    (it.isMTanActive() || it.isTokenTanActive())
        } ?: run {
            false
        }

    /**
     * The component is stored first because isLoginLegitimating reads it when the response is
     * handled. Trading components use the V2 call, which takes its arguments in the other order.
     */
    fun startLegitimation(component: CBLegitimatingComponent) {
        legitimatingComponent = component
        component.run {
            if (isTrading()) {
                securityFacade.getLegitimationStateV2(component, this@TanLayoutController)
            } else {
                securityFacade.getLegitimationState(this@TanLayoutController, component)
            }
        }
    }

    fun hideTanInput() {
        tanInputView.updateLegacyHint()
    }

    /**
     * If the outer bundle is present but holds no nested bundle, authTypeStatus is set to null. A
     * restored type then takes precedence in handleLegitimationState.
     */
    fun restoreState(savedStateBundle: Bundle?) {
        savedStateBundle?.run {
            val bundle = savedStateBundle.getBundle(SAVED_STATE_BUNDLE_KEY)
            authTypeStatus = bundle?.getSerializable(AUTH_TYPE_KEY) as AuthTypeStatus?
        }
    }

    fun saveState(savedStateBundle: Bundle?) {
        // A null type writes nothing, so a later restore yields null.
        if (authTypeStatus != null) {
            val bundle = Bundle()
            bundle.putSerializable(AUTH_TYPE_KEY, authTypeStatus)
            savedStateBundle?.putBundle(SAVED_STATE_BUNDLE_KEY, bundle)
        }
    }

    fun register() {
        eventBus.registerSubscriber(this)
    }

    fun resetTanInput() {
        tanInputView.hideLoading()
    }

    fun setNonceCallback(nonceCallback: AuthenticationNonceCallback?) {
        this.nonceCallback = nonceCallback
    }

    fun setTanInputIcon(usesDefaultLoginIcon: Int, buttonIconDrawableCC: Drawable?) {
        tanInputView.setButtonIcon(usesDefaultLoginIcon, buttonIconDrawableCC)
    }

    fun setStatusCallback(callback: LegitimationStatusCallback?) {
        this.statusCallback = callback
    }

    /**
     * Before loading, the text is kept in pendingTan and applied by handleLegitimationState.
     */
    fun setTanText(tanText: String?) {
        if (legitimationStateLoaded) {
            tanInputView.setDisclaimerText(tanText)
        } else {
            this.pendingTan = tanText
        }
    }

    fun focusTanInput() {
        tanInputView.disableSubmit()
    }
}
