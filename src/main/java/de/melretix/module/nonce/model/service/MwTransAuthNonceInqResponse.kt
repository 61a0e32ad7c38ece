package de.melretix.module.nonce.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Response model class for nonce
 */
data class MwTransAuthNonceInqResponse(
    @SerializedName(value = "1", alternate = ["nonce"])
    val nonce: String
) : CBBaseResponse()
