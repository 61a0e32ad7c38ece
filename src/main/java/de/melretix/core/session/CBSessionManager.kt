/*
 * Singleton that runs a client timer and a server timer and turns their firings into warnings,
 * refresh requests and pending flags. Each start method installs a callback and then starts its
 * timer. A client firing in the foreground sets a pending flag and warns the event handler. A
 * server firing always sets its pending flag and, in the foreground, asks the refresh service for
 * a session refresh. A secured response refreshes the server timer, consumeServerTimeout reads and
 * clears the server flag, and error code "-2" is passed on as session expiry.
 */
package de.melretix.core.session

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.session.service.SessionRefreshResponseBm
import de.melretix.core.session.service.SessionRefreshService
import de.melretix.core.session.timer.CoroutineCountdownTimer
import de.melretix.core.session.timer.CountdownTimer
import de.melretix.core.utilities.RequestCallbackHandler

class CBSessionManager private constructor() : SessionManager, ServerSessionManager {
    /**
     * Both timers get an identifier string and the same duration value. They are built once and
     * live as long as the singleton.
     */
    private val clientSessionTimer: CountdownTimer = CoroutineCountdownTimer("de.melretix.clientSessionAlarmReceiver", 240000L)
    private val serverSessionTimer: CountdownTimer = CoroutineCountdownTimer("de.melretix.serverSessionAlarmReceiver", 240000L)

    /**
     * Every use goes through a safe call, so with no handler set, warnings and expiry notices are
     * dropped.
     */
    private var eventHandler: SessionManager.EventHandler? = null
    private var sessionRefreshService: SessionRefreshService? = null
    /**
     * Timer callbacks read this flag when they fire, not when they are installed.
     */
    private var inBackground = false

    fun getEventHandler(): SessionManager.EventHandler? = eventHandler

    fun getSessionRefreshService(): SessionRefreshService? = sessionRefreshService

    override fun startClientSession() {
        setupClientSessionTimer()
    }

    override fun startServerSession() {
        setupServerSessionTimer()
    }

    /**
     * Calls refresh rather than stop and leaves the client pending flag unchanged; only
     * stopSession calls stop.
     */
    override fun stopClientSessionTimer() {
        clientSessionTimer.refresh()
    }

    override fun stopSession() {
        // Each pending flag is cleared before its timer stops, so consumeServerTimeout returns
        // false until the server timer fires again.
        clientSessionTimer.setRefreshPending(false)
        clientSessionTimer.stop()
        serverSessionTimer.setRefreshPending(false)
        serverSessionTimer.stop()
    }

    override fun setSessionRefreshService(sessionRefreshService: SessionRefreshService?) {
        this.sessionRefreshService = sessionRefreshService
    }

    override fun setEventHandler(eventHandler: SessionManager.EventHandler?) {
        this.eventHandler = eventHandler
    }

    override fun onResponseReceived(baseResponse: CBBaseResponse?) {
        // The comparison with true makes a null response, or one that is not secured, leave the
        // timer alone.
        if (baseResponse?.isSecuredResponse() == true) {
            serverSessionTimer.refresh()
        }
    }

    /**
     * Read-and-clear: after one server firing, two calls return true and then false.
     */
    override fun consumeServerTimeout(): Boolean {
        val sessionTimeout = serverSessionTimer.isRefreshPending()
        serverSessionTimer.setRefreshPending(false)
        return sessionTimeout
    }

    override fun onSessionErrorResponse(errorResponse: CBErrorResponse?) {
        // Error code "-2" signals that the session has expired
        if (errorResponse != null && errorResponse.errorCode == "-2") {
            eventHandler?.onSessionExpired()
        }
    }

    override fun onEnterForeground() {
        inBackground = false
    }

    override fun onEnterBackground() {
        inBackground = true
    }

    private fun setupClientSessionTimer() {
        // Each start call replaces the previous callback before starting the timer.
        clientSessionTimer.setCallback {
            if (!inBackground) {
                clientSessionTimer.setRefreshPending(true)
                eventHandler?.onSessionExpiryWarning()
            }
        }
        clientSessionTimer.start()
    }

    private fun setupServerSessionTimer() {
        serverSessionTimer.setCallback {
            // The flag is set before the background check, so a firing while in the background is
            // still reported by consumeServerTimeout.
            serverSessionTimer.setRefreshPending(true)

            if (!inBackground) {
                CCLogger.debugWithClass(null, TAG, "Refreshing session")
                // The outcome is only logged and the pending flag is not touched here. With no
                // service set, no request is made.
                sessionRefreshService?.sessionRefresh(RequestCallbackHandler({ _: SessionRefreshResponseBm? ->
                    CCLogger.debugWithClass(null, TAG, "Successful session refresh")
                }, { error: ErrorResponseBm? ->
                    CCLogger.debugWithClass(null, TAG, "Error while performing Session Refresh$error")
                })
                )
            } else {
                CCLogger.debugWithClass(null, TAG, "App in background. Skipping SessionRefresh")
            }
        }
        serverSessionTimer.start()
    }

    companion object {
        private val TAG: String = CBSessionManager::class.java.simpleName
        /**
         * Created eagerly, so both accessors return the same object and share its timers and
         * flags.
         */
        private val instance = CBSessionManager()

        /**
         * The casts give each caller only one interface's methods on that shared object.
         */
        fun getSessionManager() = instance as SessionManager
        fun getServerSessionManager() = instance as ServerSessionManager
    }
}
