/*
 * Plain REST body that carries one non-null encrypted OTP under "encryptedOtp".
 */
package de.melretix.module.otpdecryption.model.request.rest

import com.google.gson.annotations.SerializedName

data class MwTransAuthOtpDecryptRequest(
    @SerializedName("encryptedOtp")
    val encryptedOtp: String
)
