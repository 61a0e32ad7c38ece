/*
 * Device-check result; the login URL and verification status may each be null.
 */
package de.melretix.module.verifysignature.model.business

data class CfdBoundedDeviceResponseBm(
    val loginUrl: String?,
    val verificationStatus: SignatureVerificationStatus?,
)
