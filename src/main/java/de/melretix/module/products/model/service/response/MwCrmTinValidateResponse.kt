/*
 * Holds a TIN check result that Gson reads from keys "1" and "2" or from "valid" and "message",
 * where message may be null.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MwCrmTinValidateResponse(
    @SerializedName(value = "1", alternate = ["valid"])
    val tinValid: Boolean,
    @SerializedName(value = "2", alternate = ["message"])
    val message: String?,
) : CBBaseResponse()
