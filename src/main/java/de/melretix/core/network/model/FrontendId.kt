/*
 * Enumerates three frontend identifiers as fixed named constants.
 */
package de.melretix.core.network.model

@Suppress("unused")
enum class FrontendId {
    UA_ANDROID,
    XS2A_ANDROID,
    CFD_ANDROID_APP
}
