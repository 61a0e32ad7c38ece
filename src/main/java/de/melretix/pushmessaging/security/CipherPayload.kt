/*
 * Two nullable cipher-text strings that Gson maps from JSON keys "1" (symmetric key) and "2"
 * (payload).
 */
package de.melretix.pushmessaging.security

import com.google.gson.annotations.SerializedName

data class CipherPayload(
    @SerializedName("1") val symmetricKeyCipherText: String?,
    @SerializedName("2") val payloadCipherText: String?
)
