/*
 * Carries a return-code text plus zero or more address validation results; Gson writes numeric
 * keys and reads numeric or named ones.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MWAddressValidationResponse(
    @SerializedName(value = "1", alternate = ["returnCodeText"])
    val returnCodeText: String,

    @SerializedName(value = "2", alternate = ["result"])
    val result: List<MWAddressValidationResult>? = null
) : CBBaseResponse()
