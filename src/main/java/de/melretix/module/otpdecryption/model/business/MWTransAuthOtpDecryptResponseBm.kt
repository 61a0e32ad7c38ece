/*
 * Serializable holder for the decrypted OTP whose equality and hash code depend only on that
 * value.
 */
package de.melretix.module.otpdecryption.model.business

import java.io.Serializable

/**
 * OtpDecryption module's BM
 */
class MWTransAuthOtpDecryptResponseBm : Serializable {

    var decryptedOtp: String? = null

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // The class must match exactly, so a subclass is never equal to this type, and a null
            // other also gives false here.
            other?.javaClass != MWTransAuthOtpDecryptResponseBm::class.java -> false
            decryptedOtp != (other as MWTransAuthOtpDecryptResponseBm).decryptedOtp -> false
            else -> true

        }
    }

    override fun hashCode(): Int {
        return decryptedOtp?.hashCode() ?: 0
    }

}
