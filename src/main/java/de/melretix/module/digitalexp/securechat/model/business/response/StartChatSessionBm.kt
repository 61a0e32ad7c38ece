package de.melretix.module.digitalexp.securechat.model.business.response

/**
 * Credentials of a started chat session. It is stored as JSON by storeChatCredentials, so the
 * property names are its keys.
 */
data class StartChatSessionBm(
    val accessToken: String,
    val chatSessionId: String,
    val roomId: String,
    val server: String,
    val userId: String,
    val deviceId: String,
    val agent: String
)
