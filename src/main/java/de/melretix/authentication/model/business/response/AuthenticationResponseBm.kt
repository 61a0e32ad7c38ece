package de.melretix.authentication.model.business.response

/**
 * BM constructed from the [AuthenticationResponse]
 */
data class AuthenticationResponseBm(
    val defaultAccountNo: String,
    val authMethod: AuthMethodBm
)
