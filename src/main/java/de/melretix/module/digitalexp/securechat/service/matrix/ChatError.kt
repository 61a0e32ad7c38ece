/*
 * Exception that wraps a failure's cause, with a message and an event id.
 */
package de.melretix.module.digitalexp.securechat.service.matrix

data class ChatError(
    val errorCause: Throwable? = null,
    val errorMessage: String? = "",
    val eventId: String? = ""
) : Exception(errorCause)
