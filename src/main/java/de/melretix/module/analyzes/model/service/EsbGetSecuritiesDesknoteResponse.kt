package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * Model class for the response of the ESB service getSecuritiesDesknote.
 */
data class EsbGetSecuritiesDesknoteResponse(
        @SerializedName("1")
        val fileName: String,
        @SerializedName("2")
        val contentType: String,
        @SerializedName("3")
        val base64Content: String
): CBBaseResponse()
