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
}
