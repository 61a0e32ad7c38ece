package de.melretix.core.utilities

/**
 * Identifiers of this app installation: the encrypted app instance id is the secret that device
 * tokens are salted with; the advertising id is generated once and kept as the device's id.
 */
interface DeviceSecret {
    fun getEncryptedAppInstanceId(): String
    fun getAdvertisingId(): String
    fun getOsVersion(): String
    fun getAppVersion(): String
    fun getAppInstanceCreationDate(): String
    fun getDeviceBrand(): String
    fun getDeviceName(): String

    /** The device's id: the advertising id. */
    val deviceId: String
    fun deviceId(): String
    val deviceUniqueId: String
    val tanGeneratorDeviceUniqueId: String
    /** The id generated for this installation: the advertising id. */
    fun installationIdentifier(): String

    /** The id the bank's device registry gave this app instance (empty before a registration). */
    val appInstanceId: String
    fun appInstanceId(): String
    fun deviceIdentifier(): String
    val deviceTag: String
    val tanId: String
    fun deviceKey(): String
    fun getDeviceUuid(): String

    /** The push token (Firebase) the device was registered with for pushes (empty before). */
    val deviceToken: String
    fun getPushToken(): String

    /** When this app instance came to be. */
    val sourceTimestamp: String

    fun deviceModel(): String
}
