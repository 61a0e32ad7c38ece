/*
 * Direction of a message relative to the local user.
 */
package de.melretix.module.digitalexp.securechat.model.business

enum class MessageType {
    OUTGOING,
    INCOMING
}
