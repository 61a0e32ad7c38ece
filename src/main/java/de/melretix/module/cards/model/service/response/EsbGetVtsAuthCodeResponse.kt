package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Represents the VTS auth code response.
 */
data class EsbGetVtsAuthCodeResponse(
    @SerializedName("1") val vtsAuthCode: MwVtsAuthCode
) : CBBaseResponse()
