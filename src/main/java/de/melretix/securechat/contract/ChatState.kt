/*
 * Holds a chat's screen and session data; only currentScreen and credentials are var, so a
 * presenter can change them on the same instance while the other fields stay as constructed.
 */
package de.melretix.securechat.contract

import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm

data class ChatState(
        var currentScreen: ChatScreen,
        val accessToken: String? = null,
        val chatSessionId: String? = null,
        val employeeName: String? = null,
        val startTimestamp: Long? = null,
        val whitelistUrls: ArrayList<String>? = null,
        /**
         * Holds a pre-existing chat session found via [SecureChatServices.getChatCredentials].
         */
        var credentials: StartChatSessionBm? = null
)
