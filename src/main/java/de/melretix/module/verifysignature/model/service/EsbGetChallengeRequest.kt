/*
 * Builds a challenge request that Gson writes with the business line under key "1" and the purpose
 * enum under key "2". The purpose defaults to SECURE_LOGIN when callers omit it. The overrides
 * route the call to the GetChallenge topic and decode the reply as EsbGetChallengeResponse, which
 * carries the challenge id and challenge.
 */
package de.melretix.module.verifysignature.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose

/**
 *  Esb getChallenge endpoint
 */
data class EsbGetChallengeRequest(

    /**
     * Source business line.
     */
    @SerializedName("1")
    val businessLine: String,

    /**
     * SECURE_LOGIN by default.
     */
    @SerializedName("2")
    val purpose: EsbCnsBindingPurpose = EsbCnsBindingPurpose.SECURE_LOGIN,

)   : CBBaseRequest() {

    /**
     * Response class EsbGetChallengeResponse.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return EsbGetChallengeResponse::class.java
    }

    /**
     * Topic name de/melretix/mobile/mw/v2/base/GetChallenge.
     */
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/base/GetChallenge"
    }
}
