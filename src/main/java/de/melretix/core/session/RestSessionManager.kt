package de.melretix.core.session

import de.melretix.core.session.appstate.AppStateObserver

/**
 * Also gets foreground and background changes through AppStateObserver.
 */
interface RestSessionManager : AppStateObserver {
    fun restartSessionTimer()
    fun stopSession()
    fun stopSessionTimer()
    /**
     * True once the session's token is there: missing, it is fetched first (see assertTokenReady).
     */
    val isSessionExpired: Boolean
    fun startSession()
    fun assertTokenReady(): Boolean
}
