package de.melretix.authentication.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.authentication.model.service.response.MWCreateSessionTokenResponse
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

/**
 * Request to retrieve the session token.
 * It includes the response class type for the request, [MWCreateSessionTokenResponse]
 */
class MWCreateSessionTokenRequest(
    @field:SerializedName("1")
    private val contractGroup: String?
) : CBBaseRequest() {

    /**
     * The reply to this request is read as MWCreateSessionTokenResponse.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = MWCreateSessionTokenResponse::class.java

    /**
     * Topic this request is sent on; contractGroup goes under the JSON key "1".
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/CreateSessionToken"
}
