/*
 * Handles registering and unregistering this device for secure login, pairing a keystore key with
 * a purpose binding kept by the base registry's storage. registerDevice checks isRegistered,
 * resets the keystore key and then sends either a binding modification, when an app instance
 * identifier is stored, or a fresh registration; the callbacks activate the purpose and report to
 * the listener. unregisterDevice needs a current registration, sends the unregister request and on
 * a result clears the key, the purpose and two stored device UUID entries. A NoScreenLockException
 * in either flow is logged and reported as FAILED.
 */
package de.melretix.authentication.service.security

import android.util.Base64

import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.NoScreenLockException
import de.melretix.core.deviceregistry.BaseDeviceRegistry
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.deviceregistry.DeviceRegistry.Action
import de.melretix.core.deviceregistry.DeviceRegistry.DeviceRegistryListener
import de.melretix.core.deviceregistry.DeviceRegistry.Purpose
import de.melretix.core.deviceregistry.DeviceRegistry.StatusCode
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

/**
 * The two storages and the SECURE_LOGIN purpose go to BaseDeviceRegistry, which owns the purpose
 * flags and instance identifier used below.
 */
internal class SecureLoginDeviceRegistry(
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
        // Both the active purpose flag and an available keystore key are required, so a deleted
        // key alone makes the device count as unregistered and allows a new registration.
        return isPurposeActive(Purpose.SECURE_LOGIN) && keystoreServices.isKeyAvailable()
    }

    /**
     * Registers this device for secure login.
     **/
    override fun registerDevice(tan: String, listener: DeviceRegistryListener?, token: String) {
        // A NoScreenLockException thrown anywhere in this block is caught, logged and reported as
        // a REGISTER failure instead of propagating.
        try {
            if (!isRegistered()) {
                // The key is deleted and getKeyPair is called before the request is built, so
                // encodedKey is read only after the reset.
                resetKeystoreKeys()
                launchRegisterRequest(tan, listener)
            } else {
                // A repeated registration is reported as FAILED without any network call.
                listener?.onFinished(
                    Action.REGISTER, StatusCode.FAILED
                )
                CCLogger.errorWithClass(
                    TAG,
                    "registerDevice()",
                    "Device already registered!"
                )
            }
        } catch (e: NoScreenLockException) {
            CCLogger.warnWithClass(null, TAG, e.localizedMessage, e)
            listener?.onFinished(
                Action.REGISTER, StatusCode.FAILED
            )
        }
    }

    private fun resetKeystoreKeys() {
        keystoreServices.deleteKey()
        keystoreServices.getKeyPair()
    }

    private fun buildRegisterRequest(tan: String): RegisterDeviceRequestBm {
        // Only SECURE_LOGIN, with status ACTIVE, is requested in this binding.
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
            deviceSecret.getDeviceName(),
            deviceSecret.deviceModel(),
            deviceSecret.getOsVersion(),
            deviceSecret.getAppVersion(),
            tan,
            CBServiceOperationMode.EXEC,
            purpose,
            null,
            null,
            encodedKey
        )
    }

    /**
     * Base64 with NO_WRAP yields a single line with no newlines; when getPublicKey returns null,
     * the property falls back to an empty string rather than null.
     */
    private val encodedKey: String
        get() = keystoreServices.getPublicKey()?.run {
            Base64.encodeToString(encoded, Base64.NO_WRAP)
        } ?: ""

    private fun launchRegisterRequest(tan: String, listener: DeviceRegistryListener?) {
        // A device already registered for another purpose updates its existing binding, using the
        // stored instance identifier, instead of creating a new one.
        if (hasAppInstanceIdentifier()) {
            buildModifyBindingRequest(
                tan,
                getAppInstanceIdentifier()
            ).also {
                // Success needs a non-null response whose success flag is true. A null or
                // unsuccessful response reports FAILED with no error object, while a transport
                // error passes its ErrorResponseBm on.
                authFacade.modifyDeviceRegistry(
                    it,
                    RequestCallbackHandler(
                        { modifyDeviceBindingResponseBm: ModifyDeviceBindingResponseBm? ->
                            if (modifyDeviceBindingResponseBm != null && modifyDeviceBindingResponseBm.success) {
                                // Unlike the new-registration path, activatePurpose is called here
                                // without an identifier.
                                activatePurpose()
                                listener?.onFinished(
                                    Action.REGISTER, StatusCode.SUCCESS
                                )
                            } else {
                                listener?.onFinished(
                                    Action.REGISTER, StatusCode.FAILED
                                )
                            }
                        },
                        { error: ErrorResponseBm? -> listener?.onFinished(Action.REGISTER, StatusCode.FAILED, error) }
                    )
                )
            }
        } else {
            // The response goes to onRegisterResponse, and an error is reported as FAILED together
            // with the error.
            authFacade.registerDevice(
                buildRegisterRequest(tan),
                RequestCallbackHandler(
                    { response: RegisterDeviceResponseBm? -> this.onRegisterResponse(response, listener) },
                    { error: ErrorResponseBm? -> listener?.onFinished(Action.REGISTER, StatusCode.FAILED, error) }
                )
            )
        }
    }

    private fun buildModifyBindingRequest(
        tan: String,
        appInstanceIdentifier: String
    ): ModifyDeviceBindingRequestBm {
        val purpose = listOf(
            EsbCnsDeviceBindingPurpose(
                EsbCnsBindingPurpose.SECURE_LOGIN,
                EsbCnsDeviceBindingStatus.ACTIVE
            )
        )
        // Unlike the registration request, this one identifies the device by the stored instance
        // identifier and omits device id, model and app version.
        return ModifyDeviceBindingRequestBm(
            configuration.appIdentifier,
            configuration.businessLine,
            appInstanceIdentifier,
            deviceSecret.getDeviceName(),
            deviceSecret.getOsVersion(),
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
        // Registration counts as successful only when the response carries an appInstanceId. A
        // null response or a missing id gives FAILED and leaves the purpose inactive.
        val instanceIdentifier = responseBm?.appInstanceId
        if (instanceIdentifier != null) {
            // The received identifier is handed to activatePurpose, so the base registry has it
            // alongside the active purpose.
            activatePurpose(instanceIdentifier)
            listener?.onFinished(
                Action.REGISTER, StatusCode.SUCCESS
            )
        } else {
            listener?.onFinished(
                Action.REGISTER, StatusCode.FAILED
            )
        }
    }

    /**
     * Mirrors registerDevice: no registration gives FAILED without a call, and a
     * NoScreenLockException is logged and reported as an UNREGISTER failure.
     */
    override fun unregisterDevice(
        tan: String,
        listener: DeviceRegistryListener?
    ) {
        try {
            if (isRegistered()) {
                // The request takes its instance id from deviceSecret.appInstanceId(), not from
                // the base registry's stored identifier.
                val request = buildUnregisterRequest(tan)
                authFacade.unregisterDevice(
                    request,
                    object : RequestCallback<UnregisterDeviceResponseBm?, ErrorResponseBm?> {
                        override fun onError(error: ErrorResponseBm?) {
                            listener?.onFinished(
                                Action.UNREGISTER, StatusCode.FAILED,
                                error
                            )
                        }

                        // Any result, including null, is handled as success: local registration
                        // data is cleared before the listener hears SUCCESS.
                        override fun onResult(result: UnregisterDeviceResponseBm?) {
                            clearRegistrations()
                            listener?.onFinished(
                                Action.UNREGISTER, StatusCode.SUCCESS
                            )
                        }
                    })
            } else {
                // An unregistered device is logged and reported as FAILED, and no request is sent.
                CCLogger.errorWithClass(
                    TAG,
                    "unregisterDevice()", "Device not registered!"
                )
                listener?.onFinished(
                    Action.UNREGISTER, StatusCode.FAILED
                )
            }
        } catch (e: NoScreenLockException) {
            CCLogger.warnWithClass(null, TAG, e.localizedMessage, e)
            listener?.onFinished(
                Action.UNREGISTER, StatusCode.FAILED
            )
        }
    }

    private fun buildUnregisterRequest(tan: String): UnregisterDeviceRequestBm {
        // Only SECURE_LOGIN is listed, so the request names no other purpose of the binding.
        return UnregisterDeviceRequestBm(
            configuration.appIdentifier,
            configuration.businessLine,
            deviceSecret.appInstanceId(),
            tan,
            CBServiceOperationMode.EXEC,
            listOf(EsbCnsBindingPurpose.SECURE_LOGIN)
        )
    }

    override fun clearRegistrations() {
        // Deleting the key alone already makes isRegistered false, whatever state the purpose
        // removal leaves behind.
        keystoreServices.deleteKey()
        removePurpose()
        clearStoredDeviceUuid()
    }

    private fun clearStoredDeviceUuid() {
        // Both the UUID and its expiry entry are removed from the base registry's storage(), so
        // neither survives without the other.
        storage().remove("PREF_TPP_DEVICE_UUID")
        storage().remove("PREF_TPP_DEVICE_UUID_EXPIRY")
    }

    companion object {
        /**
         * The class object serves as the tag passed to every CCLogger call here.
         */
        private val TAG = SecureLoginDeviceRegistry::class.java
    }
}
