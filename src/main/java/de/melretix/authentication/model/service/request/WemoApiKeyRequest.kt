package de.melretix.authentication.model.service.request

import de.melretix.authentication.model.service.response.WemoApiKeyResponse
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

/**
 * Declares no fields of its own; its reply is read as WemoApiKeyResponse.
 */
class WemoApiKeyRequest: CBBaseRequest() {
    override val responseClass: Class<out CBBaseResponse>
        get() = WemoApiKeyResponse::class.java

    override val topicName: String
        get() = "de/melretix/mobile/hs/v2/wemoapikey"

}
