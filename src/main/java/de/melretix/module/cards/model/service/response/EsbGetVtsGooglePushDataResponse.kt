package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Represents the google push data response.
 */
data class EsbGetVtsGooglePushDataResponse(
    @SerializedName("1") val pushDataDetails: MwVtsGooglePushDataDetails
) : CBBaseResponse()
