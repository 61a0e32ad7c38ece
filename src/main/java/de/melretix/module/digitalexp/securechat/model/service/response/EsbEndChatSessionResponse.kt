package de.melretix.module.digitalexp.securechat.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * surveyFlag tells whether the customer is asked to rate the ended chat.
 */
class EsbEndChatSessionResponse(
    @SerializedName("1")
    val surveyFlag: Boolean?
) : CBBaseResponse()
