/*
 * Mirrors the service-layer verification status as a business enum with the same five outcomes.
 */
package de.melretix.module.verifysignature.model.business

import de.melretix.module.verifysignature.model.service.EsbCnsSignatureVerificationStatus

enum class SignatureVerificationStatus {
    SUCCESS, FAILED, DEVICE_BINDING_NOT_EXISTS, VERIFICATION_NOT_SUPPORTED, DEVICE_LOCKED;

    companion object {
        /**
         * Maps each service constant to the business constant of the same name; a null argument,
         * or any value not listed, falls to else and returns null, so fromService(null) gives
         * null.
         */
        fun fromService(status: EsbCnsSignatureVerificationStatus?): SignatureVerificationStatus? = when (status) {
            EsbCnsSignatureVerificationStatus.SUCCESS -> SUCCESS
            EsbCnsSignatureVerificationStatus.FAILED -> FAILED
            EsbCnsSignatureVerificationStatus.DEVICE_BINDING_NOT_EXISTS -> DEVICE_BINDING_NOT_EXISTS
            EsbCnsSignatureVerificationStatus.VERIFICATION_NOT_SUPPORTED -> VERIFICATION_NOT_SUPPORTED
            EsbCnsSignatureVerificationStatus.DEVICE_LOCKED -> DEVICE_LOCKED
            else -> null
        }
    }
}
