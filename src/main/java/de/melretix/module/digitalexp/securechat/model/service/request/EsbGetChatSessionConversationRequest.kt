/*
 * A request holding the same token and session id pair as the end-session request. It is bound to
 * the GetChatSessionConversation topic, with EsbGetChatSessionConversationResponse as its response
 * class.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.digitalexp.securechat.model.service.response.EsbGetChatSessionConversationResponse

/**
 * Constructor order does not affect the JSON. Only the SerializedName keys decide where each value
 * lands.
 */
class EsbGetChatSessionConversationRequest(
    @SerializedName("1")
    private val accessToken: String,
    @SerializedName("2")
    private val chatSessionId: String
) : CBBaseRequest() {
    override fun getResponseClass(): Class<EsbGetChatSessionConversationResponse> = EsbGetChatSessionConversationResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/secc/GetChatSessionConversation"
}
