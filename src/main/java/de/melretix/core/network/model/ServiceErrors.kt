/*
 * Names the categories a service failure can fall into; ErrorResponseBm takes UNKNOWN when no more
 * specific category is given.
 */
package de.melretix.core.network.model

/**
 * Contains all service error types.
 */
enum class ServiceErrors {
    UNKNOWN,

    INVALID,

    TIMEOUT,

    MISSING_DATA,

    EXTERNAL_SYSTEM_FAILED,

    SERVICE_FAULT_ERROR,

    BACKEND_ERROR,

    NO_NETWORK,

    API_ACCESS_ERROR,

    INTERNAL_ERROR,

    BUSINESS_ERROR,

    ACCESS_DENIED,

    SERVICE_UNAVAILABLE,

    REFRESH_REQUIRED,

    INTERIM_NOT_PRESENT,

    UNAUTHORIZED,

    BAD_REQUEST,

    UNHANDLED_EXCEPTION
}
