package de.melretix.module.digitalexp.securechat.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * Answer of CheckChatSessionState: whether the chat is staffed and for which platforms it is on.
 */
class EsbChatState(
    @SerializedName("1")
    val chatState: ChatState?,
    @SerializedName("2")
    val chatServiceEnabled: ChatServiceEnabled
) : CBBaseResponse() {

    class ChatServiceEnabled(
        @SerializedName("1")
        val android: Boolean?
    )
}

enum class ChatState {
    AVAILABLE,
    NOT_AVAILABLE
}
