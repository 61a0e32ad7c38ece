/*
 * Declares the suspend operations for fetching a transaction-authorization nonce and for
 * decrypting a secure OTP. Both report their outcome as ResultData, so callers branch on success
 * or failure instead of reading a raw response.
 */
package de.melretix.authorization

import de.melretix.core.network.ResultData
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm

interface TransactionAuthorizationServices {
    suspend fun getAuthorizationNonce(bm: TransAuthNonceRequestBm): ResultData<TransAuthNonceResponseBm>
    suspend fun decryptSecureOtp(bm: TransAuthOtpDecryptRequestBm): ResultData<MWTransAuthOtpDecryptResponseBm>
}
