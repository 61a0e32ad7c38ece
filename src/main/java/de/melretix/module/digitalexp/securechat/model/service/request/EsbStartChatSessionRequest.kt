/*
 * A request on the StartChatSession topic that sends a topic id under key "1" and a nested
 * EsbDeviceInformation object under key "2", with EsbStartChatSessionResponse as its response
 * class.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.digitalexp.securechat.model.service.response.EsbStartChatSessionResponse

/**
 * Unlike the other session requests, it has no access token, and its fields are public.
 */
data class EsbStartChatSessionRequest(
    @SerializedName("1")
    val topicId: String,
    @SerializedName("2")
    val deviceInformation: EsbDeviceInformation
) : CBBaseRequest() {
    override fun getResponseClass(): Class<EsbStartChatSessionResponse> = EsbStartChatSessionResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/secc/StartChatSession"
}
