/*
 * Two-valued outcome carried in the session refresh response.
 */
package de.melretix.core.session.service

enum class MWResultCode {
    OK,
    FAILED
}
