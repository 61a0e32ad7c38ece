/*
 * Lists the states a card token can be in, plus a combined unknown-or-unavailable value.
 */
package de.melretix.module.cards.model.business

enum class TokenStatus {
    NEEDS_IDENTITY_VERIFICATION,
    PENDING,
    SUSPENDED,
    ACTIVE,
    FELICA_PENDING_PROVISIONING,
    TOKEN_NOT_FOUND,
    UNKNOWN_OR_UNAVAILABLE
}
