/*
 * Describes the middleware info request by naming the topic it is sent to and the response class
 * expected for its reply.
 */
package de.melretix.core.envInfo.model.service.request

import de.melretix.core.envInfo.model.service.response.MWInfoResponse
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

class MWInfoRequest: CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> = MWInfoResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/Info"

}
