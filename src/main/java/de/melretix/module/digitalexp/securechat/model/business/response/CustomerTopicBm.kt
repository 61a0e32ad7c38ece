package de.melretix.module.digitalexp.securechat.model.business.response

/**
 * A chat topic the customer can pick to start a session.
 */
data class CustomerTopicBm(
    val id: String,
    val name: String
)
