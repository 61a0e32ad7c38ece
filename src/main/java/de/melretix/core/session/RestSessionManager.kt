/*
 * Declares session start, stop and timer control, an expiry check and a token-readiness check,
 * plus app-state callbacks.
 */
package de.melretix.core.session

import de.melretix.core.session.appstate.AppStateObserver

interface RestSessionManager : AppStateObserver {
    fun restartSessionTimer()
    fun stopSession()
    fun stopSessionTimer()
    val isSessionExpired: Boolean
    fun startSession()
    fun assertTokenReady(): Boolean
}
