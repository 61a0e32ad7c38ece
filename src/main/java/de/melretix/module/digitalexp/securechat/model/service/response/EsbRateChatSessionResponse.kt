/*
 * Gson answer to a rating request. success is null when key "1" is absent.
 */
package de.melretix.module.digitalexp.securechat.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class EsbRateChatSessionResponse(
    @SerializedName("1")
    val success: Boolean?
) : CBBaseResponse()
