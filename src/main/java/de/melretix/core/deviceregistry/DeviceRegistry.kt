package de.melretix.core.deviceregistry

import de.melretix.core.network.model.ErrorResponseBm

/**
 * A device may be registered for several purposes that share one app instance identifier.
 */
interface DeviceRegistry {

    fun getAppInstanceIdentifier(): String

    fun registerDevice(
        sessionId: String = "",
        statusCodeListener: DeviceRegistryListener?,
        challenge: String = ""
    )

    /**
     * Registers with the push token given; the token goes on as the registration's challenge.
     */
    fun registerDevice(listener: DeviceRegistryListener?, fcmToken: String) =
        registerDevice(statusCodeListener = listener, challenge = fcmToken)

    /**
     * Sends the registration again, also when the device is registered already; an empty push
     * token keeps the one registered. Registries without a push token register as registerDevice.
     */
    fun updateRegistration(fcmToken: String, listener: DeviceRegistryListener?) =
        registerDevice(statusCodeListener = listener, challenge = fcmToken)

    fun clearRegistrations()

    fun isRegistered(): Boolean

    fun unregisterDevice(
        sessionId: String = "",
        statusCodeListener: DeviceRegistryListener?
    )

    fun isPurposeActive(purpose: Purpose): Boolean

    /**
     * True where the device holds the purpose but its registration must be made again (its key or
     * the app instance identifier is gone); false for a device not registered for the purpose.
     */
    fun needsRegistration(purpose: Purpose): Boolean

    interface DeviceRegistryListener {

        /**
         * @param action Specifies which action from those performed with the device (register, unregister) is completed.
         * @param code Shows the status code for that action.
         * @param bm Optional error response for that action.
         */
        fun onFinished(
            action: Action,
            code: StatusCode,
            bm: ErrorResponseBm? = null
        )
    }

    enum class Action {

        REGISTER,

        UNREGISTER
    }

    enum class StatusCode {

        ALREADY_REGISTERED,

        SUCCESS,

        FAILED
    }

    /**
     * Names are persisted and read back with valueOf, so renaming or removing a constant breaks
     * saved data.
     */
    enum class Purpose {
        SECURE_LOGIN,
        PUSH_NOTIFICATION,
        PRIVACY_CONSENT
    }
}
