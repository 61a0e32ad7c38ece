/*
 * A request with no fields of its own that pairs the CheckChatSessionState topic with EsbChatState
 * as its response class.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.digitalexp.securechat.model.service.response.EsbChatState

class EsbCheckChatSessionStateRequest : CBBaseRequest() {
    override fun getResponseClass(): Class<EsbChatState> = EsbChatState::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/secc/CheckChatSessionState"
}
