/*
 * Error categories read from a response; each maps to a ServiceErrors value.
 */
package de.melretix.core.wemo

enum class WemoErrorType {
    TIMEOUT,
    INTERNAL_ERROR,
    BUSINESS_ERROR,
    ACCESS_DENIED,
    SERVICE_UNAVAILABLE,
    REFRESH_REQUIRED,
    INTERIM_NOT_PRESENT,
    UNAUTHORIZED,
    BAD_REQUEST
}
