/*
 * Callbacks for an idle warning and for an expired session.
 */
package de.melretix.core

interface AppIdleTimeoutListener {
    fun onIdleWarning()
    fun onSessionExpired()
}
