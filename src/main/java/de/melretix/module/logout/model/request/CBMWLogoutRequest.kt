package de.melretix.module.logout.model.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.logout.model.response.CBMWLogoutResponse

/**This class serves to build the logout request of the back end.
 * It returns the TOPIC name and the response class of the request.*/
class CBMWLogoutRequest : CBBaseRequest() {
    /**
     * Topic name that routes this request to the back-end logout endpoint.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/base/Logout"

    /**
     * The back-end reply is parsed into this class.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> =
        CBMWLogoutResponse::class.java
}
