/*
 * A request sending a token, a session id and an integer rating under keys "1" to "3" on the
 * RateChatSession topic, answered as EsbRateChatSessionResponse.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.digitalexp.securechat.model.service.response.EsbRateChatSessionResponse

/**
 * As a data class it gets equals and hashCode over all three values. The rating is sent as given,
 * with no range check here.
 */
data class EsbRateChatSessionRequest(
    @SerializedName("1")
    private val accessToken: String,
    @SerializedName("2")
    private val chatSessionId: String,
    @SerializedName("3")
    private val rating: Int
) : CBBaseRequest() {
    override fun getResponseClass(): Class<EsbRateChatSessionResponse> = EsbRateChatSessionResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/secc/RateChatSession"
}
