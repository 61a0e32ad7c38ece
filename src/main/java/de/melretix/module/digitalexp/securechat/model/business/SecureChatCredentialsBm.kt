/*
 * Bundles the token, session, room, server, user, device and agent identifiers for one secure chat
 * connection.
 */
package de.melretix.module.digitalexp.securechat.model.business

data class SecureChatCredentialsBm(
    val accessToken: String,
    val chatSessionId: String,
    val roomId: String,
    val homeServer: String,
    val userId: String,
    val deviceId: String,
    val agent: String,
)
