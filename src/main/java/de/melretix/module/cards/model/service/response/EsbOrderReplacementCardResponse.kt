package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Represents the order replacement card response.
 */
data class EsbOrderReplacementCardResponse(
    // ID of the unique card
    @SerializedName(alternate = ["cardId"], value = "1")
    val cardId: String?,

    @SerializedName(alternate = ["status"], value = "2")
    val resultStatus: Boolean?
) : CBBaseResponse()
