/*
 * Lists the request failure kinds, each holding a fixed English description readable through
 * value(); the empty companion object lets other code attach extension members.
 */
package de.melretix.core.network

enum class ErrorType(private val value: String) {
    UNKNOWN_TYPE("The request type is unknown"),
    INVALID("The request is invalid"),
    TIMEOUT("The request timed out"),
    MISSING_DATA("The request is missing mandatory data"),
    EXTERNAL_SYSTEM_FAILED("Failed to get data from external system"),
    SERVICE_FAULT_ERROR("Internally mapped errors"),
    BACKEND_ERROR("Error from middleware"),
    NO_NETWORK("No network available");

    fun value(): String = value

    companion object
}
