/*
 * Reduces an availability response to a single yes-or-no value.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.service.response.ChatState
import de.melretix.module.digitalexp.securechat.model.service.response.EsbChatState

/**
 *  Converts the service response into a readable format
 */
internal class ChatAvailabilityResponseMapper : Transform<EsbChatState?, Boolean> {
    /**
     * True only when the response is non-null, chatState is AVAILABLE, and android is exactly
     * true; a null response or a null android flag gives false.
     */
    override fun transform(response: EsbChatState?): Boolean {
        return response?.chatState == ChatState.AVAILABLE && response.chatServiceEnabled.android == true
    }
}
