package de.melretix.module.verifysignature.model.service

/**
 * Reflects status of a signature verification.
 *
 * SUCCESS - signature verification done successful.
 * FAILED  - signature verification failed.
 */
enum class EsbCnsSignatureVerificationStatus{
    /**
     * Keep the order of these constants stable in case ordinal values are stored anywhere.
     */
    SUCCESS,
    FAILED,
    DEVICE_BINDING_NOT_EXISTS,
    VERIFICATION_NOT_SUPPORTED,
    DEVICE_LOCKED
}
