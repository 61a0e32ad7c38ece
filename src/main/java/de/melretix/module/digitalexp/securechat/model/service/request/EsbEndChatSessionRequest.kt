/*
 * A request that carries an access token and a chat session id, serialized under keys "1" and "2".
 * It pairs the EndChatSession topic with EsbEndChatSessionResponse.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.digitalexp.securechat.model.service.response.EsbEndChatSessionResponse

/**
 * Both fields are private and have no getters, so only Gson reflection reads them.
 */
class EsbEndChatSessionRequest(
    @SerializedName("1")
    private val accessToken: String,
    @SerializedName("2")
    private val chatSessionId: String
) : CBBaseRequest() {
    override fun getResponseClass(): Class<EsbEndChatSessionResponse> = EsbEndChatSessionResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/secc/EndChatSession"
}
