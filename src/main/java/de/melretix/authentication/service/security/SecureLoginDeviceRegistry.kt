package de.melretix.authentication.service.security

import android.util.Base64

import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.NoScreenLockException
import de.melretix.core.deviceregistry.BaseDeviceRegistry
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallback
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
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.service.AuthenticationFacade

class SecureLoginDeviceRegistry(
    private val configuration: Configuration,
    private val deviceSecret: DeviceSecret,
    private val authFacade: AuthenticationFacade,
    private val keystoreServices: KeystoreServices,
    preferenceStorage: PreferenceStorage,
    encryptedPreferenceStorage: PreferenceStorage
) : BaseDeviceRegistry(
    preferenceStorage,
    encryptedPreferenceStorage,
    DeviceRegistry.Purpose.SECURE_LOGIN
) {

    override fun isRegistered(): Boolean {
        // Both the stored flag and a key in the keystore are required, so a device whose key was
        // deleted counts as unregistered even if the flag is still set.
        return isRegistered(Purpose.SECURE_LOGIN) && keystoreServices.isKeyAvailable()
    }

    /**
     * Registers this device for secure login.
     **/
    override fun registerDevice2(tan: String, listener: DeviceRegistryListener?, token: String) {
        // Only the synchronous part is covered here. Exceptions thrown later inside the request
        // callbacks are not caught by this block.
        try {
            if (!isRegistered()) {
                // The old key is deleted before the request is built, so encodedKey never carries
                // a key from an earlier registration. keyPair is read only for its effect, and the
                // result is discarded.
                resetKeystoreKeys()
                launchRegisterRequest(tan, listener)
            } else {
                // An existing registration fails here without touching the keystore, so the
                // current key stays usable.
                listener?.onRegistryResult(
                    Action.REGISTER, StatusCode.FAILED
                )
                CCLogger.error(
                    TAG,
                    "registerDevice()",
                    "Device already registered!"
                )
            }
        } catch (e: NoScreenLockException) {
            // A missing screen lock is reported as a plain FAILED with no error body.
            CCLogger.warn(null, TAG, e.localizedMessage, e)
            listener?.onRegistryResult(
                Action.REGISTER, StatusCode.FAILED
            )
        }
    }

    private fun resetKeystoreKeys() {
        keystoreServices.deleteKey()
        keystoreServices.keyPair
    }

    private fun buildRegisterRequest(tan: String): RegisterDeviceRequestBm {
        val purpose = listOf(
            EsbCnsDeviceBindingPurpose(
                EsbCnsBindingPurpose.SECURE_LOGIN,
                EsbCnsDeviceBindingStatus.ACTIVE
            )
        )
        return RegisterDeviceRequestBm(
            configuration.appIdentifier,
            configuration.appType,
            deviceSecret.deviceId(),
            configuration.userType,
            configuration.businessLine,
            deviceSecret.deviceName(),
            deviceSecret.deviceModel(),
            deviceSecret.osVersion(),
            deviceSecret.appVersion(),
            tan,
            CBServiceOperationMode.EXEC,
            purpose,
            null,
            null,
            encodedKey
        )
    }

    /**
     * This is evaluated again on each access. With no public key it yields an empty string, which
     * is sent as is. NO_WRAP keeps the Base64 text on one line without line breaks.
     */
    private val encodedKey: String
        get() = keystoreServices.publicKey?.run {
            Base64.encodeToString(encoded, Base64.NO_WRAP)
        } ?: ""

    private fun launchRegisterRequest(tan: String, listener: DeviceRegistryListener?) {
        // A device with a legacy registration updates its existing binding, using the stored
        // instance identifier, instead of creating a new one. That identifier may be null and is
        // passed on unchanged.
        if (isRegisteredLegacy) {
            buildModifyBindingRequest(
                tan,
                storage().getString(
                    "APP_INSTANCE_IDENTIFIER_ENCRYPTED"
                )
            ).also {
                authFacade.modifyDeviceRegistry(
                    it,
                    RequestCallbackHandler(
                        { modifyDeviceBindingResponseBm: ModifyDeviceBindingResponseBm? ->
                            if (modifyDeviceBindingResponseBm != null && modifyDeviceBindingResponseBm.success) {
                                // Only this path calls markRegistered. The new-registration path
                                // instead stores the instance id in onRegisterResponse.
                                markRegistered()
                                listener?.onRegistryResult(
                                    Action.REGISTER, StatusCode.SUCCESS
                                )
                            } else {
                                listener?.onRegistryResult(
                                    Action.REGISTER, StatusCode.FAILED
                                )
                            }
                        },
                        { error: ErrorResponseBm? -> listener?.onRegistryResult(Action.REGISTER, StatusCode.FAILED, error) }
                    )
                )
            }
        } else {
            authFacade.registerDevice(
                buildRegisterRequest(tan),
                RequestCallbackHandler(
                    { response: RegisterDeviceResponseBm? -> this.onRegisterResponse(response, listener) },
                    { error: ErrorResponseBm? -> listener?.onRegistryResult(Action.REGISTER, StatusCode.FAILED, error) }
                )
            )
        }
    }

    private fun buildModifyBindingRequest(
        tan: String,
        appInstanceIdentifier: String?
    ): ModifyDeviceBindingRequestBm {
        val purpose = listOf(
            EsbCnsDeviceBindingPurpose(
                EsbCnsBindingPurpose.SECURE_LOGIN,
                EsbCnsDeviceBindingStatus.ACTIVE
            )
        )
        return ModifyDeviceBindingRequestBm(
            configuration.appIdentifier,
            configuration.businessLine,
            appInstanceIdentifier,
            deviceSecret.deviceName(),
            deviceSecret.osVersion(),
            null,
            encodedKey,
            purpose,
            operationMode = CBServiceOperationMode.EXEC,
            tan = tan
        )
    }

    private fun onRegisterResponse(
        responseBm: RegisterDeviceResponseBm?,
        listener: DeviceRegistryListener?
    ) {
        // A null response, or one without appInstanceId, counts as a failure and stores nothing.
        val instanceIdentifier = responseBm?.appInstanceId
        if (instanceIdentifier != null) {
            storeAppInstanceId(instanceIdentifier)
            listener?.onRegistryResult(
                Action.REGISTER, StatusCode.SUCCESS
            )
        } else {
            listener?.onRegistryResult(
                Action.REGISTER, StatusCode.FAILED
            )
        }
    }

    override fun unregisterDevice2(
        tan: String,
        listener: DeviceRegistryListener?
    ) {
        try {
            if (isRegistered()) {
                val request = buildUnregisterRequest(tan)
                authFacade.unregisterDevice(
                    request,
                    object : RequestCallback<UnregisterDeviceResponseBm?, ErrorResponseBm?>() {
                        override fun onError(error: ErrorResponseBm?) {
                            listener?.onRegistryResult(
                                Action.UNREGISTER, StatusCode.FAILED,
                                error
                            )
                        }

                        // Any result, including null, is treated as success and wipes the local
                        // registration.
                        override fun onResult(result: UnregisterDeviceResponseBm?) {
                            reset()
                            listener?.onRegistryResult(
                                Action.UNREGISTER, StatusCode.SUCCESS
                            )
                        }
                    })
            } else {
                CCLogger.error(
                    TAG,
                    "unregisterDevice()", "Device not registered!"
                )
                listener?.onRegistryResult(
                    Action.UNREGISTER, StatusCode.FAILED
                )
            }
        } catch (e: NoScreenLockException) {
            CCLogger.warn(null, TAG, e.localizedMessage, e)
            listener?.onRegistryResult(
                Action.UNREGISTER, StatusCode.FAILED
            )
        }
    }

    /**
     * Only the SECURE_LOGIN purpose is named, so other bindings of this instance are not part of
     * the request.
     */
    private fun buildUnregisterRequest(tan: String): UnregisterDeviceRequestBm {
        return UnregisterDeviceRequestBm(
            configuration.appIdentifier,
            configuration.businessLine,
            deviceSecret.appInstanceId(),
            tan,
            CBServiceOperationMode.EXEC,
            listOf(EsbCnsBindingPurpose.SECURE_LOGIN)
        )
    }

    override fun reset() {
        // The key is deleted first, so isRegistered returns false from this point even before the
        // stored data is cleared.
        keystoreServices.deleteKey()
        clearRegistrationData()
        clearStoredDeviceUuid()
    }

    private fun clearStoredDeviceUuid() {
        storage().remove("PREF_TPP_DEVICE_UUID")
        storage().remove("PREF_TPP_DEVICE_UUID_EXPIRY")
    }

    companion object {
        /**
         * TAG holds the class object rather than a string.
         */
        private val TAG = SecureLoginDeviceRegistry::class.java
    }
}
