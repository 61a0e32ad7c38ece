/*
 * Declares OTP decryption in three styles: suspending calls that return either a mapped response
 * or a ResultData, a call that returns nothing and delivers its result to a sender as an event,
 * and callback-based calls. The callback and suspending styles accept either the raw encrypted OTP
 * or a business request model.
 */
package de.melretix.module.otpdecryption

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm

@Deprecated("Replace with OTP Observable")
interface OtpDecryptionFacade {

    suspend fun getDecryptedOtp(encryptedOtp: String?): MWTransAuthOtpDecryptResponseBm

    suspend fun decryptSecureOtp(requestBm: TransAuthOtpDecryptRequestBm): ResultData<MWTransAuthOtpDecryptResponseBm>

    fun getDecryptedOtp(encryptedOtp: String?, sender: Any)

    fun getDecryptedOtpWithCallback(
        encryptedOtp: String?,
        callback: RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm>?
    )

    fun sendOtpDecryptionRequest(
        requestBm: TransAuthOtpDecryptRequestBm,
        callback: RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm>?
    )
}
