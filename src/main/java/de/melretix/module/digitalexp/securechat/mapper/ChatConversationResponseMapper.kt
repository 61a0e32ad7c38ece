/*
 * Turns a conversation response into a String by passing its conversation bytes through the
 * injected Transform.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.service.response.EsbGetChatSessionConversationResponse

/**
 *  Converts the service response into a readable format
 */
internal class ChatConversationResponseMapper(
    private val bas64ToStringEncoder: Transform<ByteArray, String>
) : Transform<EsbGetChatSessionConversationResponse?, String> {
    override fun transform(response: EsbGetChatSessionConversationResponse?):String {
        // A null response passes null to the encoder; if the encoder returns null, the result is
        // an empty string.
        return bas64ToStringEncoder.transform(response?.conversation) ?: ""
    }
}
