package de.melretix.module.verifysignature.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * Reflects Response data of GetChallenge call.
 */
data class EsbGetChallengeResponse(

    /**
     * Id of the challenge.
     */
    @SerializedName("1")
    val challengeId: String,

    /**
     * Challenge.
     */
    @SerializedName("2")
    val challenge: String

) : CBBaseResponse()
