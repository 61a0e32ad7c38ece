/*
 * Holds the current auth token in a singleton and mirrors it into the WebView CookieManager as a
 * session cookie for the host of the configured framing URL. Token changes go through a
 * synchronized update that restarts the session timer only when a new, different token arrives.
 * Cookie work is posted to the main thread. There, existing session cookies are removed first, and
 * the new cookie is set and flushed in the removal callback, whether or not removal succeeded.
 */
package de.melretix.core.wemo

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.session.RestSessionManager
import java.net.URL

object WemoCookieStore {
    private val mainHandler = Handler(Looper.getMainLooper())
    var authToken: String? = null
        private set
    var sessionManager: RestSessionManager? = null

    private fun clearSessionCookies() {
        CookieManager.getInstance()
            .removeSessionCookies { logCookieRemoval(it) }
    }

    private fun logCookieRemoval(success: Boolean) {
        CCLogger.debug(this, "Removed session cookies: $success")
    }

    @Synchronized
    private fun updateToken(token: String?) {
        if (token != null) {
            // Storing the same token again leaves the session timer running, so repeated stores do
            // not extend the session.
            if (token != authToken) {
                authToken = token
                sessionManager?.restartSessionTimer()
            }
        } else {
            authToken = null
        }
    }

    private fun resetCookie(wemoCookie: String) {
        CookieManager
            .getInstance()
            .removeSessionCookies { success -> applyCookie(wemoCookie, success) }
    }

    private fun applyCookie(wemoCookie: String, success: Boolean) {
        val wemoUrl = CBConfigHelper.getInstance().wemoFramingUrl

        // With an empty framing URL no cookie is written, though the session cookies have already
        // been removed.
        if (wemoUrl.isNotEmpty()) {
            CookieManager
                .getInstance()
                .setCookie(URL(wemoUrl).host, wemoCookie)
            CookieManager.getInstance().flush()
        }
    }

    fun logout() {
        // clear token
        updateToken(null)

        // remove session cookies on ui thread
        mainHandler.post { clearSessionCookies() }
    }

    fun storeToken(authTokenValue: String, updateCookieManager: Boolean = false) {
        // store token
        updateToken(authTokenValue)

        // rewrite session cookie on ui thread
        if (updateCookieManager) {
            val wemoCookie = "wemoauth=$authTokenValue"
            CCLogger.debug(this, "updating CookieManager with: wemoauth=<redacted>")
            mainHandler.post {
                resetCookie(wemoCookie)
            }
        }
    }
}
