/*
 * Turns a decrypt response from the network layer into the business model by copying the decrypted
 * OTP, and rejects a null response with IllegalArgumentException.
 */
package de.melretix.module.otpdecryption.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.otpdecryption.model.response.MWTransAuthOtpDecryptResponse

/**
 * OtpDecryptResponseMapper is a transformer that convert
 * [MWTransAuthOtpDecryptResponse] to [MWTransAuthOtpDecryptResponseBm]
 */
class OtpDecryptResponseMapper : Transform<MWTransAuthOtpDecryptResponse, MWTransAuthOtpDecryptResponseBm> {
    override fun transform(response: MWTransAuthOtpDecryptResponse?): MWTransAuthOtpDecryptResponseBm {
        return response?.let {
            // A new model is built on every call, so a null decryptedOtp in the response stays
            // null in the result.
            MWTransAuthOtpDecryptResponseBm().apply {
                decryptedOtp = it.decryptedOtp
            }
        } ?: throw IllegalArgumentException("MWTransAuthOtpDecryptResponse can't be null")
    }
}
