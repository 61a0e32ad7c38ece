/*
 * Controls the client and server session timers and takes the refresh service and event handler
 * they use. EventHandler receives a warning before expiry and a notice once the session has
 * expired.
 */
package de.melretix.core.session

import de.melretix.core.session.appstate.AppStateObserver
import de.melretix.core.session.service.SessionRefreshService

interface SessionManager : AppStateObserver {

    fun startClientSession()
    fun startServerSession()
    fun stopClientSessionTimer()
    fun stopSession()

    fun setEventHandler(eventHandler: EventHandler?)
    fun setSessionRefreshService(sessionRefreshService: SessionRefreshService?)

    fun consumeServerTimeout(): Boolean

    interface EventHandler {
        fun onSessionExpiryWarning()
        fun onSessionExpired()
    }
}
