/*
 * In-memory report the service caches before mapping; every field may be null.
 */
package de.melretix.core.pinning.model

data class CertificatePinningStatusBm(
    val endPoint: String?,
    val certificateValidationResult: String?,
    val certificateValidationDateTime: String?
)
