/*
 * Account-related error entry that Gson parses from either numbered or named JSON keys.
 */
package de.melretix.module.tpp.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts "1" or "iban", and "2" or "message"; if both keys of a pair appear, the later one
 * wins.
 */
data class MwTppAccountError(
    @SerializedName(value = "1", alternate = ["iban"]) val iban: String? = null,
    @SerializedName(value = "2", alternate = ["message"]) val message: String? = null
)
