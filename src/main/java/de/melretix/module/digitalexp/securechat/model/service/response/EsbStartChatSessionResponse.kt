package de.melretix.module.digitalexp.securechat.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * Credentials of the new chat session: the access token and session id for the web service
 * calls, and the room, home server, user, device and agent of the real-time session.
 */
class EsbStartChatSessionResponse(
    @SerializedName("1")
    val accessToken: String,
    @SerializedName("2")
    val chatSessionId: String,
    @SerializedName("3")
    val roomId: String,
    @SerializedName("4")
    val server: String,
    @SerializedName("5")
    val userId: String,
    @SerializedName("6")
    val deviceId: String,
    @SerializedName("7")
    val agent: String
) : CBBaseResponse()
