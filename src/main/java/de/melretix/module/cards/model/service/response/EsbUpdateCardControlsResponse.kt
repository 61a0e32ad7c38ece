package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Represents the update card controls response.
 */
data class EsbUpdateCardControlsResponse(
    // ID of unique card for which controls needs to be changed
    @SerializedName(alternate = ["cardId"], value = "1")
    val cardId: String?,

    @SerializedName(alternate = ["status"], value = "2")
    val resultStatus: Boolean?
) : CBBaseResponse()
