/*
 * Carries a service error as a throwable, with its category, code, message, description and
 * underlying cause.
 */
package de.melretix.core.network.model

data class ErrorResponseBm(
    val errorType: ServiceErrors = ServiceErrors.UNKNOWN,
    val errorCode: String? = "",
    val errorMessage: String? = "",
    val errorDescription: String? = "",
    val errorCause: Throwable? = null,
) : Exception(errorCause)
