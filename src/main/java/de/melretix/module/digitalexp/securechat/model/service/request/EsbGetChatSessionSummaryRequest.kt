/*
 * A token and session id request tied to the GetChatSessionSummary topic, with
 * EsbGetChatSessionSummaryResponse as its response class.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.digitalexp.securechat.model.service.response.EsbGetChatSessionSummaryResponse

/**
 * Keys must stay "1" for the token and "2" for the session id, because Gson uses these keys
 * instead of the property names.
 */
class EsbGetChatSessionSummaryRequest(
    @SerializedName("1")
    private val accessToken: String,
    @SerializedName("2")
    private val chatSessionId: String
) : CBBaseRequest() {
    override fun getResponseClass(): Class<EsbGetChatSessionSummaryResponse> = EsbGetChatSessionSummaryResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/secc/GetChatSessionSummary"
}
