/*
 * Carries one decrypted OTP string, which Gson fills from JSON key "1" or "decryptedOtp", else
 * null.
 */
package de.melretix.module.otpdecryption.model.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class MWTransAuthOtpDecryptResponse(
    @SerializedName(value = "1", alternate = ["decryptedOtp"])
    val decryptedOtp: String? = null,
): CBBaseResponse()
