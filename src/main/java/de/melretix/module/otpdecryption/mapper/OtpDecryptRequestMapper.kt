/*
 * Maps the business-level decrypt request to the middleware request by copying only its encrypted
 * OTP, and rejects a null input with IllegalArgumentException.
 */
package de.melretix.module.otpdecryption.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.otpdecryption.model.request.MWTransAuthOtpDecryptRequest

/**
 * OtpDecryptRequestMapper is a transformer that convert
 * [TransAuthOtpDecryptRequestBm] to [MWTransAuthOtpDecryptRequest]
 */
class OtpDecryptRequestMapper : Transform<TransAuthOtpDecryptRequestBm, MWTransAuthOtpDecryptRequest> {
    /**
     * The encrypted OTP is passed on even when it is null, while customerNumber, frontendId and
     * both identifiers are dropped.
     */
    override fun transform(bm: TransAuthOtpDecryptRequestBm?): MWTransAuthOtpDecryptRequest {
        return bm?.let { request ->
            MWTransAuthOtpDecryptRequest(request.encryptedOtp)
        } ?: throw IllegalArgumentException("TransAuthOtpDecryptRequestBm can't be null")
    }
}
