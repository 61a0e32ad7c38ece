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
    override val responseClass: Class<out CBBaseResponse>
        get() = MWCreateSessionTokenResponse::class.java

    /**
     * Topic this request is sent on; contractGroup goes under the JSON key "1".
     */
    override val topicName: String
        get() = "de/consorsbank/mobile/mw/v2/base/CreateSessionToken"
}
