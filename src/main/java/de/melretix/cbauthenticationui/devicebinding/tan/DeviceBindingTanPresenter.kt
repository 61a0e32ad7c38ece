/*
 * Runs the device-binding TAN screen. It registers or unregisters this device through the device
 * registry, unbinds a chosen bound device through the authentication facade, decrypts an SCA
 * payload into a TAN, and relays nonce-inquiry results. Network and decryption calls run through
 * postToIo, and every view call is posted through postToMain. Registry results and the unbind
 * callback both end in onFinished, which turns a status code into one view reaction. Each view
 * call is null-safe, so it is skipped while view is null.
 */
package de.melretix.cbauthenticationui.devicebinding.tan

import de.melretix.core.configuration.Configuration
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.devicebinding.model.business.request.UnregisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.response.UnregisterDeviceResponseBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.view.model.BoundDeviceVm
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.service.AuthenticationFacade
import java.util.concurrent.Executor

class DeviceBindingTanPresenter(
    private val otpDecryptionFacade: OtpDecryptionFacade,
    private val secureLoginDeviceRegistry: DeviceRegistry,
    private val preferenceStorage: PreferenceStorage,
    private val authenticationFacade: AuthenticationFacade,
    private val appConfig: Configuration,
    viewExecutor: Executor,
    backgroundExecutor: Executor
) : AbstractPresenter<DeviceBindingTanContract.View>(
    backgroundExecutor,
    viewExecutor
),
    DeviceBindingTanContract.Presenter,
    DeviceRegistry.DeviceRegistryListener {

    /**
     * This is the shared completion point for registry listener callbacks and for the unbind
     * callback built in unbindDevice. View work is always posted through postToMain, whatever
     * thread delivers the result.
     */
    override fun onFinished(
        action: DeviceRegistry.Action,
        status: DeviceRegistry.StatusCode,
        errorResponseBm: ErrorResponseBm?
    ) {
        when (status) {
            DeviceRegistry.StatusCode.SUCCESS -> {
                if (action == DeviceRegistry.Action.REGISTER) {
                    // Only a successful REGISTER sets this preference. A successful UNREGISTER
                    // shows the confirmation but leaves the preference untouched.
                    preferenceStorage.putBoolean("PREF_DEVICE_BINDING_TRIGGER_DISABLED", true)
                }
                postToMain {
                    view?.showConfirmation()
                }
            }

            DeviceRegistry.StatusCode.FAILED -> postToMain {
                // If the error or its description is null, nothing is shown to the view.
                errorResponseBm?.errorDescription?.let { view?.onDeviceBindingFailed(it) }
            }

            DeviceRegistry.StatusCode.ALREADY_REGISTERED -> postToMain { view?.showAlreadyRegistered() }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * This presenter is passed as the listener, so the registry reports back through onFinished.
     * Actions other than REGISTER and UNREGISTER are ignored, and nothing is reported back for
     * them.
     */
    override fun sendRegistrationRequest(tan: String, action: DeviceRegistry.Action) {
        postToIo {
            when (action) {
                DeviceRegistry.Action.REGISTER -> secureLoginDeviceRegistry.registerDevice(tan, this)
                DeviceRegistry.Action.UNREGISTER -> secureLoginDeviceRegistry.unregisterDevice(tan, this)
                else -> {
                    // do nothing
                }
            }
        }
    }

    override fun unbindDevice(tan: String, boundDeviceVm: BoundDeviceVm) {
        postToIo {
            // The business line and app instance id come from boundDeviceVm, so the device being
            // unbound is the one chosen in the view. The app id comes from configuration, and the
            // mode and purpose are fixed.
            val deviceUnregisterRequestBm = UnregisterDeviceRequestBm(
                appId = appConfig.appIdentifier,
                businessLine = boundDeviceVm.businessLine,
                appInstanceId = boundDeviceVm.appInstanceId,
                tan = tan,
                cbServiceOperationMode = CBServiceOperationMode.EXEC,
                purpose = listOf(EsbCnsBindingPurpose.SECURE_LOGIN)
            )

            // This callback adapts the facade's callback to onFinished as UNREGISTER. Any result,
            // even null, counts as SUCCESS, and an error is forwarded as FAILED together with its
            // description.
            val unregistrationCallback = object : RequestCallback<UnregisterDeviceResponseBm?, ErrorResponseBm?> {
                override fun onResult(result: UnregisterDeviceResponseBm?) {
                    onFinished(
                        DeviceRegistry.Action.UNREGISTER,
                        status = DeviceRegistry.StatusCode.SUCCESS,
                        errorResponseBm = null
                    )
                }

                override fun onError(error: ErrorResponseBm?) {
                    onFinished(
                        DeviceRegistry.Action.UNREGISTER,
                        status = DeviceRegistry.StatusCode.FAILED,
                        errorResponseBm = error
                    )
                }
            }

            authenticationFacade.unregisterDevice(deviceUnregisterRequestBm, unregistrationCallback)
        }
    }

    /**
     * The activity indicator is switched on before decryption, and otpDecryptCallback switches it
     * off on both success and error.
     */
    override fun decryptScaPayload(payload: String?) {
        postToMain { view?.setActivityIndicator(true) }
        postToIo {
            otpDecryptionFacade.getDecryptedOtpWithCallback(payload, otpDecryptCallback)
        }
    }

    /**
     * The nonce inquiry itself is not started here. This method only stops the indicator and hands
     * the nonce to the view.
     */
    override fun processNonceInquirySuccess(nonce: String) {
        postToMain {
            view?.apply {
                setActivityIndicator(false)
                onAuthenticationNonceReceived(nonce)
            }
        }
    }

    /**
     * A failed nonce inquiry carries no error detail, so the view shows a generic alert.
     */
    override fun processNonceInquiryFailure() {
        postToMain {
            view?.apply {
                setActivityIndicator(false)
                showErrorAlert()
            }
        }
    }

    /**
     * This property is initialized at construction, so it is ready before decryptScaPayload can
     * pass it to the facade.
     */
    private val otpDecryptCallback = object : RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm> {
        override fun onResult(decryptedOtpBm: MWTransAuthOtpDecryptResponseBm?) {
            postToMain {
                view?.setActivityIndicator(false)
                // A null response or a null OTP is passed on as a null TAN, not reported as an
                // error.
                view?.onTanReceived(decryptedOtpBm?.decryptedOtp)
            }
        }

        override fun onError(errorResponseBm: ErrorResponseBm?) {
            postToMain {
                view?.setActivityIndicator(false)
                view?.showUnknownError()
            }
        }
    }
}
