/*
 * The three callback kinds used by post-login handlers and listeners.
 */
package de.melretix.cbauthenticationui

enum class PostLoginCallback {
    INVALID_PUSH_NOTIFICATION_REGISTRY,
    TPP_AUTHORIZATION_AVAILABLE,
    GTC_CONSENTS_AVAILABLE
}
