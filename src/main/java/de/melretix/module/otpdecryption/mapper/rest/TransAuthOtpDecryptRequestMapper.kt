/*
 * Builds the REST request body from the business request and requires both the request and its
 * encrypted OTP to be non-null, because the body field cannot hold null.
 */
package de.melretix.module.otpdecryption.mapper.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.otpdecryption.model.request.rest.MwTransAuthOtpDecryptRequest

/**
 * TransAuthOtpDecryptRequestMapper is a transformer class that
 * converts TransAuthOtpDecryptRequestBm object to MwTransAuthOtpDecryptRequest
 *
 */
class TransAuthOtpDecryptRequestMapper :
    Transform<TransAuthOtpDecryptRequestBm, MwTransAuthOtpDecryptRequest> {
    override fun transform(bm: TransAuthOtpDecryptRequestBm?): MwTransAuthOtpDecryptRequest {
        return bm?.run {
            // Inside this run, this is the OTP string, so a null OTP throws its own message,
            // separate from the outer null-request error.
            encryptedOtp?.run {
                MwTransAuthOtpDecryptRequest(this)
            } ?: throw IllegalArgumentException("TransAuthOtpDecryptRequestBm.encryptedOtp can't be null")
        } ?: throw IllegalArgumentException("TransAuthOtpDecryptRequestBm can't be null")
    }
}
