/*
 * Implements the OTP decryption facade as a lazily created singleton that mostly forwards to one
 * OtpDecryptionService instance it owns. The callback and event-based methods delegate directly to
 * that service. decryptSecureOtp wraps the callback form in awaitResult so it can suspend until
 * the callback fires. The suspending getDecryptedOtp builds and sends its own request message,
 * mapping the response through OtpDecryptResponseMapper.
 */
package de.melretix.module.otpdecryption.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitMappedResponse
import de.melretix.core.network.awaitResult
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.mapper.OtpDecryptResponseMapper
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.otpdecryption.model.request.MWTransAuthOtpDecryptRequest

class OtpDecryptionFacadeImpl private constructor() : OtpDecryptionFacade {

    private val otpDecryptionService: OtpDecryptionService = OtpDecryptionService()

    companion object {
        private var sharedInstance: OtpDecryptionFacade? = null

        // Returns the shared instance, creating it on the first read; because the constructor is
        // private, this is the only way to obtain one.
        val instance: OtpDecryptionFacade
            get() {
                if (sharedInstance == null) {
                    sharedInstance = OtpDecryptionFacadeImpl()
                }
                return sharedInstance!!
            }
    }

    override suspend fun decryptSecureOtp(
        requestBm: TransAuthOtpDecryptRequestBm
    ): ResultData<MWTransAuthOtpDecryptResponseBm> {
        // awaitResult hands a callback into the block and suspends until that callback completes,
        // so exceptions caught inside the service's sendOtpDecryptionRequest also end the wait, as
        // errors.
        return awaitResult {
            sendOtpDecryptionRequest(requestBm, it)
        }
    }

    override fun getDecryptedOtp(encryptedOtp: String?, sender: Any) {
        otpDecryptionService.sendOtpDecryptionRequest(encryptedOtp, sender)
    }

    override fun getDecryptedOtpWithCallback(
        encryptedOtp: String?,
        callback: RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm>?
    ) {
        otpDecryptionService.sendOtpDecryptionRequestWithCallback(encryptedOtp, callback)
    }

    override fun sendOtpDecryptionRequest(
        requestBm: TransAuthOtpDecryptRequestBm,
        callback: RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm>?
    ) {
        otpDecryptionService.sendOtpDecryptionRequest(requestBm, callback)
    }

    override suspend fun getDecryptedOtp(encryptedOtp: String?): MWTransAuthOtpDecryptResponseBm {
        // Unlike the other methods, this bypasses the service: the request message carries the
        // callback supplied by awaitMappedResponse, and the raw response is transformed by
        // OtpDecryptResponseMapper before being returned.
        return awaitMappedResponse(
            transform = OtpDecryptResponseMapper()
        ) { callback ->
            NetworkHelper.send(
                CBLoginCredentials.deviceId,
                CBRequestMessage(
                    MWTransAuthOtpDecryptRequest(encryptedOtp),
                    callback
                )
            )
        }
    }

}
