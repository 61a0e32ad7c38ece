/*
 * Keeps a REST session token available and drives a periodic server session refresh. Token
 * fetching runs in a coroutine on Dispatchers.Default while the calling thread waits on a
 * CountDownLatch inside a block synchronized on this instance, so fetches never overlap and
 * callers return only once a fetch has ended. When a new token is reported through
 * restartSessionTimer, a countdown timer starts (or is refreshed if already running), and each
 * time it elapses it asks SessionRefreshService for a refresh, unless the app is in the
 * background. The instance registers itself with WemoCookieStore, whose authToken decides whether
 * a token counts as present.
 */
package de.melretix.core.session

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.session.service.SessionRefreshResponseBm
import de.melretix.core.session.service.SessionRefreshService
import de.melretix.core.session.timer.CoroutineCountdownTimer
import de.melretix.core.session.timer.CountdownTimer
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.core.wemo.WemoCookieStore
import de.melretix.core.wemo.WemoSessionManagementServices
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WemoRestSessionManager(
    private val sessionServices: WemoSessionManagementServices,
    private val sessionRefreshService: SessionRefreshService
) : RestSessionManager {
    /**
     * Written by onEnterBackground and onEnterForeground and read in the timer callback, with no
     * synchronization around either access.
     */
    private var inBackground = false

    /**
     * Starts with count 0, and each fetch replaces it with a count-1 latch before launching, so
     * await blocks only for the fetch just started.
     */
    private var tokenLatch: CountDownLatch = CountDownLatch(0)

    /**
     * Timer that triggers the periodic server session refresh
     */
    private val sessionTimer: CountdownTimer =
        CoroutineCountdownTimer("de.melretix.wemoServerSessionAlarmReceiver", 60000L)

    init {
        WemoCookieStore.sessionManager = this
    }

    /**
     * Uses two calls: it requests a session token for the app identifier, then exchanges it. Every
     * early return counts down the latch, and a thrown exception is handled by the caller's catch.
     * The caller discards the returned value and readiness is read from WemoCookieStore.authToken
     * instead.
     */
    private suspend fun fetchToken(): String? {
        CCLogger.debug(TAG, "fetchToken operation initialized")

        val clientId = AppConfiguration.appIdentifier
        if (clientId.isEmpty()) {
            CCLogger.error(TAG, "fetchToken operation fail - no customer number")
            tokenLatch.countDown()
            return null
        }

        val tokenResponse = sessionServices.requestSessionToken(clientId)
        if (tokenResponse == null) {
            CCLogger.error(TAG, "fetchToken operation fail - requestSessionToken fail")
            tokenLatch.countDown()
            return null
        }

        val wemoToken = sessionServices.exchangeAuthCode(tokenResponse)
        CCLogger.debug(TAG, "fetchToken operation success")
        tokenLatch.countDown()

        return wemoToken
    }

    private fun refreshWemoServerSession() {
        CCLogger.debug(TAG, "Refresh WEMO Server Session")
        sessionTimer.refresh()
    }

    private fun requestTokenIfNotAvailable(force: Boolean = false) {
        // The monitor stays held during await, so concurrent callers queue up. For example, if two
        // threads call assertTokenReady with no token, the first fetches, and the second then
        // finds the token set and skips its own fetch.
        synchronized(this) {
            if (force || WemoCookieStore.authToken.isNullOrEmpty()) {
                tokenLatch = CountDownLatch(1)
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        fetchToken()
                    } catch (exception: Exception) {
                        CCLogger.error(TAG, "fetchToken operation fail", exception)
                        tokenLatch.countDown()
                    }
                }
                // Waits with no timeout until fetchToken or the catch block counts down.
                tokenLatch.await()
            }
        }
    }

    /**
     * When the timer elapses a session refresh is requested,
     * unless the app is in the background
     */
    private fun setupServerSessionTimer() {
        // The refresh-pending flag is set before the background check and cleared again only on
        // the background path.
        sessionTimer.setCallback {
            sessionTimer.setRefreshPending(true)
            if (!inBackground) {
                CCLogger.debugWithClass(null, TAG, "Refreshing session")
                sessionRefreshService.sessionRefresh(
                    RequestCallbackHandler(
                        { response: SessionRefreshResponseBm? ->
                            if (response != null && response.success) {
                                CCLogger.debug(TAG, "Successful session refresh")
                            } else {
                                CCLogger.debug(TAG, "Error while performing Session Refresh")
                            }
                        },
                        { responseBm: ErrorResponseBm? ->
                            CCLogger.debug(TAG, "Error while performing Session Refresh$responseBm")
                        }
                    )
                )
            } else {
                CCLogger.debug(TAG, "App in background. Skipping SessionRefresh")
                sessionTimer.setRefreshPending(false)
                // While in the background, this restart keeps the timer cycling so a later tick
                // can refresh once the app is back in the foreground.
                sessionTimer.start()
            }
        }
        // Calling this again installs a new callback, but restartSessionTimer calls it only when
        // the timer is not started.
        sessionTimer.start()
    }

    private fun stopWemoSession() {
        CCLogger.debug(TAG, "stopWemoSession")
        sessionTimer.setRefreshPending(false)
        sessionTimer.stop()
    }

    private fun startServerSession() {
        CCLogger.debug(TAG, "start WEMO Server Session")
        setupServerSessionTimer()
    }

    override fun startSession() {
        CCLogger.debug(TAG, "createWemoSession initialized")
        // With force set, a new token is fetched even when one is already stored.
        requestTokenIfNotAvailable(true)
        CCLogger.debug(TAG, "wemo-token created")
    }

    override fun assertTokenReady(): Boolean {
        CCLogger.debug(TAG, "assertTokenReady")

        requestTokenIfNotAvailable()

        val ready = !WemoCookieStore.authToken.isNullOrEmpty()
        if (ready) {
            CCLogger.debug(TAG, "wemo-token outgoing")
        } else {
            CCLogger.debug(TAG, "wemo-token could not be created. operation should stop")
        }

        return ready
    }

    override fun restartSessionTimer() {
        CCLogger.debug(TAG, "onNewTokenReceived")

        // A running timer is refreshed rather than set up again, so its callback is installed only
        // once per start.
        if (sessionTimer.isStarted()) {
            refreshWemoServerSession()
        } else {
            startServerSession()
        }
    }

    override fun stopSession() {
        stopWemoSession()
    }

    /**
     * Stops the server session timer; the next new token (restartSessionTimer) starts it again.
     */
    override fun stopSessionTimer() {
        CCLogger.debug(TAG, "stopSessionTimer")
        // Unlike stopSession, this leaves the refresh-pending flag unchanged.
        sessionTimer.stop()
    }

    /**
     * Read by its callers as "requests may go out": true when a token is there, fetched first
     * when none is stored (as assertTokenReady).
     */
    override val isSessionExpired: Boolean
        get() = assertTokenReady()

    override fun onEnterBackground() {
        inBackground = true
    }

    override fun onEnterForeground() {
        inBackground = false
    }

    companion object {
        private val TAG = WemoRestSessionManager::class.java.simpleName
    }
}
