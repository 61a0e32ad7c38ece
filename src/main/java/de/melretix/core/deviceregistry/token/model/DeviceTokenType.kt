/*
 * Token kinds, each with the number written into the token.
 */
package de.melretix.core.deviceregistry.token.model

internal enum class DeviceTokenType(val type: Int) {
    BASIC_NON_ENCRYPTED(1),
    NON_ENCRYPTED(9),
    SECURE_LOGIN_ENCRYPTED(91)
}
