package de.melretix.module.digitalexp.securechat.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * The conversation as a PDF document.
 */
class EsbGetChatSessionConversationResponse(
    @SerializedName("1")
    val conversation: ByteArray?
) : CBBaseResponse()
