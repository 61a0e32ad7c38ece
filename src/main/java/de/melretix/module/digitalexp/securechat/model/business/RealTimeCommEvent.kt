/*
 * Sealed base of the chat events; sender starts empty until a mapper sets it.
 */
package de.melretix.module.digitalexp.securechat.model.business

sealed class RealTimeCommEvent {
    var sender = ""
}
