package de.melretix.neoactivation.model.business

/**
 * Device signature
 *
 * @property deviceFingerprint Device fingerprint
 * @property appInstanceId App instance id
 */
data class DeviceSignatureBm(val deviceFingerprint: String, val appInstanceId: String)
