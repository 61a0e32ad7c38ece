/*
 * Lists handshake outcomes, each with a fixed index; Gson matches incoming values by constant
 * name, not by index.
 */
package de.melretix.core.handshake.model.service.response

enum class CBHandshakeErrorCode(val index: Int) {
    SUCCESS(0),
    APPLICATION_VERSION_MISSMATCH(1),
    OS_MISSMATCH(2),
    OS_VERSION_MISSMATCH(3),
    CONFIGURATION_MISSMATCH(4),
    SERVER_MAINTENANCE(5),
    UNKNOWN(6)
}
