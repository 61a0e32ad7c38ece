/*
 * A field-free request that binds the GetCustomersTopics topic to EsbGetCustomersTopicsResponse.
 * Unlike the session requests, it carries no token or session id.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.digitalexp.securechat.model.service.response.EsbGetCustomersTopicsResponse

class EsbGetCustomersTopicsRequest : CBBaseRequest() {
    override fun getResponseClass(): Class<EsbGetCustomersTopicsResponse> = EsbGetCustomersTopicsResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/secc/GetCustomersTopics"
}
