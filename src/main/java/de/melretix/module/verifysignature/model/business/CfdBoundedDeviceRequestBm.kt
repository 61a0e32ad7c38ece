/*
 * Immutable request carrying the app instance id, fingerprint and account number, all non-null.
 */
package de.melretix.module.verifysignature.model.business

data class CfdBoundedDeviceRequestBm(
    val appInstanceId: String,
    val fingerprint: String,
    val accountNo: String
)
