/*
 * Authentication methods a user can have, including a fallback and a locked state.
 */
package de.melretix.authentication.model.business.response

enum class AuthMethodBm {
    MTAN,
    TAN_GENERATOR,
    MTAN_AND_TAN_GENERATOR,
    SECURE_PLUS,
    SECURE_OTP,
    SECURE_CODE,
    NO_AUTH_METHOD,
    LOCKED_AUTH_METHOD
}
