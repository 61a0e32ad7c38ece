/*
 * Request for the Wemo API key. It names the topic it is sent on and declares WemoApiKeyResponse
 * as its response class.
 */
package de.melretix.authentication.model.service.request

import de.melretix.authentication.model.service.response.WemoApiKeyResponse
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

class WemoApiKeyRequest: CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = WemoApiKeyResponse::class.java

    override fun getTopicName(): String = "de/melretix/mobile/hs/v2/wemoapikey"

}
