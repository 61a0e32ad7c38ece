/*
 * Registers, re-registers and unregisters this device for push notifications through
 * AuthenticationFacade, and reports each outcome to an optional DeviceRegistryListener.
 * Registration first makes sure a keystore key exists and stores the FCM token. It then sends
 * either a new registration or, when an app instance identifier is already stored, a binding
 * modification that carries it. Both requests embed the Base64 public key and one active
 * PUSH_NOTIFICATION purpose. Request results arrive later through RequestCallbackHandler success
 * and error lambdas, while exceptions thrown on the way are caught and reported as FAILED.
 */
package de.melretix.settings.presenter.notifications

import android.util.Base64

import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.BaseDeviceRegistry
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.devicebinding.model.business.request.ModifyDeviceBindingRequestBm
import de.melretix.module.devicebinding.model.business.request.RegisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.request.UnregisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.response.ModifyDeviceBindingResponseBm
import de.melretix.module.devicebinding.model.business.response.RegisterDeviceResponseBm
import de.melretix.module.devicebinding.model.business.response.UnregisterDeviceResponseBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingStatus
import de.melretix.module.service.AuthenticationFacade

/**
 * Passes both preference storages and the PUSH_NOTIFICATION purpose to BaseDeviceRegistry, whose
 * purpose, identifier and encryptedStorage helpers this class calls.
 */
internal class PushNotificationDeviceRegistry(
    private val configuration: Configuration,
    private val deviceSecret: DeviceSecret,
    private val keystoreServices: KeystoreServices,
    private val authenticationFacade: AuthenticationFacade,
    preferenceStorage: PreferenceStorage,
    encryptedPreferenceStorage: PreferenceStorage) :
    BaseDeviceRegistry(preferenceStorage, encryptedPreferenceStorage, DeviceRegistry.Purpose.PUSH_NOTIFICATION) {

    /**
     * Answers ALREADY_REGISTERED without any request when isRegistered is true; otherwise it
     * prepares the keystore, saves the token and launches the request, in that order.
     */
    override fun registerDevice(
        tan: String, listener: DeviceRegistry.DeviceRegistryListener?, token: String
    ) {
        if (isRegistered()) {
            listener?.onFinished(
                DeviceRegistry.Action.REGISTER,
                DeviceRegistry.StatusCode.ALREADY_REGISTERED
            )
            return
        }

        // Only exceptions thrown directly by these calls land here; a failed request reports
        // through the error lambda instead, with its error body passed on.
        try {
            prepareKeystore()
            saveFcmToken(token)
            launchRegisterRequest(token, listener)
        } catch (exception: Exception) {
            listener?.onFinished(
                DeviceRegistry.Action.REGISTER,
                DeviceRegistry.StatusCode.FAILED,
                ErrorResponseBm(errorCause = exception)
            )
        }
    }

    /**
     * Like registerDevice without its ALREADY_REGISTERED answer: a registered device's binding is
     * sent again (modified), with the token given or, when that is empty, the one registered.
     */
    override fun updateRegistration(fcmToken: String, listener: DeviceRegistry.DeviceRegistryListener?) {
        // An empty fcmToken falls back to getPushToken(); a non-empty one such as "abc" is used as
        // given.
        val token = fcmToken.ifEmpty { deviceSecret.getPushToken() }
        try {
            prepareKeystore()
            saveFcmToken(token)
            launchRegisterRequest(token, listener)
        } catch (exception: Exception) {
            // The action is REGISTER here as well, matching what launchRegisterRequest reports on
            // this path.
            listener?.onFinished(
                DeviceRegistry.Action.REGISTER,
                DeviceRegistry.StatusCode.FAILED,
                ErrorResponseBm(errorCause = exception)
            )
        }
    }

    override fun unregisterDevice(
        tan: String, listener: DeviceRegistry.DeviceRegistryListener?
    ) {
        // Not registered, either because the purpose is inactive or because the key is missing,
        // leads to FAILED at once with no error body and no request.
        if (isRegistered()) {
            val request: UnregisterDeviceRequestBm = buildUnregisterRequest()

            authenticationFacade.unregisterDevice(
                request,
                RequestCallbackHandler(
                    { _: UnregisterDeviceResponseBm? ->
                        clearRegistrations()
                        // Local registrations are cleared before the listener hears SUCCESS; a
                        // failed request leaves them untouched.
                        listener?.onFinished(
                            DeviceRegistry.Action.UNREGISTER,
                            DeviceRegistry.StatusCode.SUCCESS
                        )
                    },
                    { error: ErrorResponseBm? ->
                        listener?.onFinished(
                            DeviceRegistry.Action.UNREGISTER,
                            DeviceRegistry.StatusCode.FAILED,
                            error
                        )
                    })
            )
        } else {
            listener?.onFinished(
                DeviceRegistry.Action.UNREGISTER,
                DeviceRegistry.StatusCode.FAILED
            )
        }
    }

    override fun clearRegistrations() {
        removePurpose()
    }

    override fun isRegistered(): Boolean {
        // Requiring the key as well means a device whose key was lost counts as unregistered, so
        // registerDevice goes ahead instead of answering ALREADY_REGISTERED.
        val isKeyAvailable = keystoreServices.isKeyAvailable()
        return isPurposeActive(DeviceRegistry.Purpose.PUSH_NOTIFICATION) && isKeyAvailable
    }

    // Recreates the key pair when no usable key is stored
    private fun prepareKeystore() {
        if (!keystoreServices.isKeyAvailable()) {
            keystoreServices.deleteKey()
            keystoreServices.getKeyPair()
        }
    }

    /**
     * Returns an empty string when getPublicKey gives null; NO_WRAP keeps the Base64 text on one
     * line.
     */
    private fun encodeKeystoreKey(): String {
        var keystore: String = ""
        keystoreServices.getPublicKey()?.also {
            keystore = Base64.encodeToString(it.encoded, Base64.NO_WRAP)
        }
        return keystore
    }

    /**
     * Chooses the request by whether an app instance identifier is stored: none leads to a fresh
     * registration, one leads to a modification of that binding.
     */
    private fun launchRegisterRequest(
        token: String,
        listener: DeviceRegistry.DeviceRegistryListener?
    ) {
        if (!hasAppInstanceIdentifier()) {
            val request = buildRegisterRequest(token)

            authenticationFacade.registerDevice(
                request,
                RequestCallbackHandler(
                    { response: RegisterDeviceResponseBm? ->
                        response?.appInstanceId?.let {
                            // A null or blank appInstanceId counts as failure: activatePurpose is
                            // not called and FAILED is reported without an error body.
                            if (it.isNotBlank()) {
                                activatePurpose(it)
                                listener?.onFinished(
                                    DeviceRegistry.Action.REGISTER,
                                    DeviceRegistry.StatusCode.SUCCESS
                                )
                            } else {
                                listener?.onFinished(
                                    DeviceRegistry.Action.REGISTER,
                                    DeviceRegistry.StatusCode.FAILED
                                )
                            }
                        } ?: run {
                            listener?.onFinished(
                                DeviceRegistry.Action.REGISTER,
                                DeviceRegistry.StatusCode.FAILED
                            )
                        }
                    }
                ) { error: ErrorResponseBm? ->
                    listener?.onFinished(
                        DeviceRegistry.Action.REGISTER,
                        DeviceRegistry.StatusCode.FAILED,
                        error
                    )
                }
            )
        } else {
            // The stored identifier is sent back so the existing binding is modified.
            val request = buildModifyBindingRequest(
                token,
                getAppInstanceIdentifier()
            )

            authenticationFacade.modifyDeviceRegistry(
                request,
                RequestCallbackHandler(
                    { response: ModifyDeviceBindingResponseBm? ->
                        if (response?.success == true) {
                            // Only an explicit success == true counts; a null response or false
                            // gives FAILED. Here activatePurpose is called without an identifier.
                            activatePurpose()

                            listener?.onFinished(
                                DeviceRegistry.Action.REGISTER,
                                DeviceRegistry.StatusCode.SUCCESS
                            )
                        } else {
                            listener?.onFinished(
                                DeviceRegistry.Action.REGISTER,
                                DeviceRegistry.StatusCode.FAILED
                            )
                        }
                    }
                ) { error: ErrorResponseBm? ->
                    listener?.onFinished(
                        DeviceRegistry.Action.REGISTER,
                        DeviceRegistry.StatusCode.FAILED,
                        error
                    )
                }
            )
        }
    }


    private fun buildRegisterRequest(token: String): RegisterDeviceRequestBm {
        // Exactly one purpose, PUSH_NOTIFICATION, is sent, marked ACTIVE.
        val purposes: List<EsbCnsDeviceBindingPurpose> = listOf(
            EsbCnsDeviceBindingPurpose(
                bindingPurpose = EsbCnsBindingPurpose.PUSH_NOTIFICATION,
                deviceBindingStatus = EsbCnsDeviceBindingStatus.ACTIVE
            )
        )

        // The first nine arguments are positional. AppAttestToken, PushIdentifier and ExternalId
        // go out as null, the token goes in FirebaseToken, and EncryptionKey may be empty if no
        // public key exists.
        return RegisterDeviceRequestBm(
            configuration.appIdentifier,
            configuration.appType,
            deviceSecret.installationIdentifier(),
            configuration.userType,
            configuration.businessLine,
            deviceSecret.getDeviceName(),
            deviceSecret.deviceModel(),
            deviceSecret.getOsVersion(),
            deviceSecret.getAppVersion(),
            AppAttestToken = null,
            PushIdentifier = null,
            BindingPurposes = purposes,
            FirebaseToken = token,
            EncryptionKey = encodeKeystoreKey(),
            ExternalId = null
        )
    }

    private fun buildModifyBindingRequest(
        token: String,
        appInstanceId: String
    ): ModifyDeviceBindingRequestBm {
        val purposes: List<EsbCnsDeviceBindingPurpose> = listOf(
            EsbCnsDeviceBindingPurpose(
                bindingPurpose = EsbCnsBindingPurpose.PUSH_NOTIFICATION,
                deviceBindingStatus = EsbCnsDeviceBindingStatus.ACTIVE
            )
        )

        // Arguments are positional. The null sits between the encoded key and the purposes, and
        // the token comes last.
        return ModifyDeviceBindingRequestBm(
            configuration.appIdentifier,
            configuration.businessLine,
            appInstanceId,
            deviceSecret.getDeviceName(),
            deviceSecret.getOsVersion(),
            encodeKeystoreKey(),
            null,
            purposes,
            token
        )
    }


    private fun buildUnregisterRequest(): UnregisterDeviceRequestBm {
        val application: String = configuration.appIdentifier
        val businessLine: BusinessLine = configuration.businessLine
        val deviceIdentifier: String = deviceSecret.deviceIdentifier()
        // Only the PUSH_NOTIFICATION purpose is named. The device is identified by
        // deviceIdentifier(), while registration sends installationIdentifier().
        val purpose = listOf(EsbCnsBindingPurpose.PUSH_NOTIFICATION)

        return UnregisterDeviceRequestBm(
            application, businessLine, deviceIdentifier, "", null, purpose
        )
    }

    // Stores the FCM token and drops the temporary one
    private fun saveFcmToken(token: String) {
        encryptedStorage().putString("FCM_TOKEN", token)
        // This runs before any request is sent, so a request that later fails still leaves the new
        // token stored and the temporary one removed.
        encryptedStorage().remove("TEMPORARY_FCM_TOKEN")
    }
}
