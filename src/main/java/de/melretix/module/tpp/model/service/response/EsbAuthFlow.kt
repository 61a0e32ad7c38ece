package de.melretix.module.tpp.model.service.response

/**
 * The authentication flow for which the deviceAuth was requested
 */
enum class EsbAuthFlow {
    /**
     * Account information flow
     */
    AIS,

    /**
     * Payment Initiation flow
     */
    PIS,
}
