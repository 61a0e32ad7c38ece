/*
 * Coordinates the login session as a single shared object. It forwards login requests to the login
 * facade and can start a server session before the caller gets a successful response. It passes
 * app background and foreground events to the main session manager and, after a handshake has
 * started, to the WEMO REST session manager. After a second-factor login it routes session expiry
 * to the idle-timeout listener. Logout sends the server request, wipes the global
 * CBLoginCredentials and caches, then tells the registered listeners.
 */
package de.melretix.module

import android.view.MotionEvent
import de.melretix.authentication.AccountsInfoCache
import de.melretix.authentication.LoginServiceContract
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.AppIdleTimeoutListener
import de.melretix.core.AuthenticationEventContract
import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.SessionManagementContract
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.session.CBSessionManager
import de.melretix.core.session.RestSessionManager
import de.melretix.core.session.SessionManager
import de.melretix.core.session.appstate.AppLifecycleObserver
import de.melretix.core.session.appstate.AppStateObserver
import de.melretix.core.wemo.WemoCookieStore
import de.melretix.core.wemo.WemoSessionManagementServices
import de.melretix.module.login.CBLoginFacade
import de.melretix.module.login.CBLoginFacadeFactory
import de.melretix.module.login.model.business.LoginResponseBm
import de.melretix.module.logout.CBLogoutFacade
import de.melretix.module.sessionrefresh.SessionRefreshServiceImpl
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private, so defaultManager is the only instance.
 */
class CCAuthenticationManager private constructor() : AppStateObserver, AuthenticationEventContract,
    SessionManagementContract, LoginServiceContract {

    private val sessionManager: SessionManager = CBSessionManager.getSessionManager()
    /**
     * A copy-on-write list lets listeners add or remove themselves during the notify loops without
     * a ConcurrentModificationException; each loop walks a snapshot.
     */
    private val authListeners: MutableList<AuthenticationListener> =
        CopyOnWriteArrayList<AuthenticationListener>()
    /**
     * Null until setAppIdleTimeOutListener is called; expiry and warning events are dropped while
     * it is null.
     */
    private var appIdleTimeoutListener: AppIdleTimeoutListener? = null
    private val loginFacadeV2: CBLoginFacade = CBLoginFacadeFactory.loginFacade
    private var logoutFacadeV2: CBLogoutFacade? = null
    /**
     * Stays null until a handshake starts, so every use goes through a null check or safe call.
     */
    private var wemoSessionManager: RestSessionManager? = null

    companion object {
        private const val TAG = "CCAuthenticationManager"
        @JvmStatic
        val defaultManager: CCAuthenticationManager = CCAuthenticationManager()
    }

    /**
     * Registering with AppLifecycleObserver here means background and foreground callbacks arrive
     * as soon as the singleton exists.
     */
    init {
        sessionManager.setSessionRefreshService(SessionRefreshServiceImpl())
        AppLifecycleObserver.instance.addObserver(this)
        logoutFacadeV2 = AuthenticationServiceFactory.getLogoutFacade()
        val handshakeInteractor = CoreServiceFactory.getHandshakeInteractor()
        // Each handshake start fetches the REST session manager again and replaces the previous
        // reference.
        handshakeInteractor.startCallbacks.add {
            wemoSessionManager = AuthenticationServiceFactory.getRestSessionManager()
        }
    }

    /**
     * True only when a device id is set and the touch ID flag is on; notifySecondFactorLogin does
     * nothing otherwise.
     */
    private fun isLoginInProgress(): Boolean {
        return CBLoginCredentials.deviceId != null && CBLoginCredentials.isTouchIdEnabled
    }

    private fun isSecondFactorAuthenticated(): Boolean {
        return CBLoginCredentials.isAuthenticated
    }

    private fun notifyLogOut() {
        for (authListener in authListeners) {
            authListener.onLogOut()
        }
    }

    override fun addSecuredListener(newListener: AuthenticationListener) {
        // A listener already in the list, by equals, is not added again, so it gets each event
        // once.
        if (!authListeners.contains(newListener)) {
            authListeners.add(newListener)
        }
    }

    /**
     * This method delivers user activity events to the sessionManager
     *
     * @param ev: MotionEvent
     */
    override fun dispatchTouchEvent(ev: MotionEvent) {
        // Only ACTION_UP is acted on, and only once second-factor authenticated; other touches
        // leave the timer alone.
        if (ev.action == MotionEvent.ACTION_UP) {
            if (!isSecondFactorAuthenticated()) {
                return
            }
            sessionManager.stopClientSessionTimer()
        }
    }

    /**
     * Invalidates the user session and clears the stored login credentials
     */
    fun invalidateUserSession() {
        CCLogger.debugWithClass(
            null, TAG,
            "<<< Invalidate user session on logout <<"
        )
        // Sessions are stopped before the credentials they may rely on are cleared below.
        sessionManager.stopSession()
        if (wemoSessionManager != null) {
            wemoSessionManager?.stopSession()
        }
        CBLoginCredentials.userName = null
        CBLoginCredentials.sessionToken = null
        CBLoginCredentials.deviceId = null
        CBLoginCredentials.setLogin(false)
        CBLoginCredentials.isTouchIdEnabled = false
        CBLoginCredentials.registerFrontendId()
        CBLoginCredentials.offlineMode = false
        CBLoginCredentials.autoLoginEnabled = false
        CBLoginCredentials.pinEnabled = false
        CBLoginCredentials.rememberMe = false
        CBLoginCredentials.authCode = null
        CBLoginCredentials.isDemoMode = false
        CBLoginCredentials.isSessionTanActive = false
        // Clearing the account cache and WEMO cookies as well means a later login starts without
        // the previous user's data.
        AccountsInfoCache.reset()
        WemoCookieStore.logout()
    }

    override fun notifyLoginActionsFinished() {
        for (authListener in authListeners) {
            authListener.onLogIn()
        }
    }

    /**
     * Registers the session expiry handlers and starts the client session
     */
    override fun notifySecondFactorLogin() {
        CCLogger.debugWithClass(
            null, TAG,
            "<<< notifySecondFactorLogin called <<<"
        )
        // Without this state no expiry handler is installed and no client session is started.
        if (!isLoginInProgress()) {
            CCLogger.debugWithClass(
                null, TAG,
                "<<< without valid user credentials. No op. <<<"
            )
            return
        }
        // The handlers read appIdleTimeoutListener when they fire, so a listener set after this
        // call still gets the events.
        sessionManager.setEventHandler(object : SessionManager.EventHandler {
            override fun onSessionExpired() {
                if (appIdleTimeoutListener != null) {
                    appIdleTimeoutListener!!.onSessionExpired()
                }
            }

            override fun onSessionExpiryWarning() {
                // Warnings are dropped once second-factor authentication is gone, but expiry is
                // always forwarded.
                if (!isSecondFactorAuthenticated()) {
                    return
                }
                if (appIdleTimeoutListener != null) {
                    appIdleTimeoutListener!!.onIdleWarning()
                }
            }
        })
        sessionManager.startClientSession()
    }

    /**
     * This will handle app entering background state
     */
    override fun onEnterBackground() {
        CCLogger.debugWithClass(
            null, TAG,
            "<<< onEnterBackground called <<<"
        )
        sessionManager.onEnterBackground()
        wemoSessionManager?.onEnterBackground()
    }

    /**
     * This will handle app coming to forground state
     */
    override fun onEnterForeground() {
        CCLogger.debugWithClass(
            null, TAG,
            "<<< onEnterForeground called <<<"
        )
        // Both session managers are told about the lifecycle change even when the user is not
        // authenticated.
        sessionManager.onEnterForeground()
        wemoSessionManager?.onEnterForeground()
        if (!isSecondFactorAuthenticated()) {
            return
        }
        if (sessionManager.consumeServerTimeout()) {
            CCLogger.debugWithClass(
                null, TAG,
                "<<< session expired. Will call logout <<<"
            )
            // The login flag is cleared before the listener runs, so the listener already sees a
            // logged-out state.
            CBLoginCredentials.setLogin(false)
            appIdleTimeoutListener?.onSessionExpired()
        }
    }

    /**
     * Refreshes the app idle timer if the user is authenticated by second factor
     */
    override fun refreshAppIdleTime() {
        CCLogger.debugWithClass(
            null, TAG,
            "<<< refreshAppIdleTime called.......<<"
        )
        if (!isSecondFactorAuthenticated()) {
            return
        }
        sessionManager.stopClientSessionTimer()
    }

    override fun removeSecuredListeners(listener: AuthenticationListener) {
        if (authListeners.contains(listener)) {
            authListeners.remove(listener)
        }
    }

    override fun sendLoginRequest(
        userName: String,
        password: String,
        userAgentInfo: String,
        shouldStartSession: Boolean,
        callback: CBLoginFacade.CBLoginUICallBack
    ) {
        // The caller's callback is wrapped so a server session can start before the caller sees
        // success; errors and failures pass through unchanged.
        val localCallback = object : CBLoginFacade.CBLoginUICallBack {
            override fun onError(message: Any) {
                callback.onError(message)
            }

            override fun onResponseFail(message: String, faultcode: String) {
                callback.onResponseFail(message, faultcode)
            }

            override fun onResponseReceive(loginResponseBm: LoginResponseBm?) {
                if (shouldStartSession) {
                    startServerSession()
                }
                callback.onResponseReceive(loginResponseBm)
            }
        }
        loginFacadeV2.sendLoginRequest(
            localCallback,
            userName,
            password,
            userAgentInfo
        )
    }

    fun sendLogoutRequest(callBack: CBLogoutFacade.UICallBackLogout?, isServerLogoutReq: Boolean) {
        val wemoSessionManagementServices: WemoSessionManagementServices? =
            AuthenticationServiceFactory.getWemoSessionManagement()
        // CBLoginCredentials.deviceId is read here before invalidateUserSession sets it to null.
        // If logoutFacadeV2 is null, no request is sent but the local cleanup below still runs.
        logoutFacadeV2?.sendLogoutRequest(
            CBLoginCredentials.deviceId,
            isServerLogoutReq,
            wemoSessionManagementServices
        )
        // Credentials are wiped before listeners hear of the logout, so they see the cleared
        // state.
        invalidateUserSession()
        notifyLogOut()
    }

    fun setAppIdleTimeOutListener(appIdleTimeoutListener: AppIdleTimeoutListener) {
        this.appIdleTimeoutListener = appIdleTimeoutListener
    }

    fun startServerSession() {
        CCLogger.debugWithClass(
            null, TAG,
            "<<< startServerSession called <<<"
        )
        // Also reached from sendLoginRequest when shouldStartSession is true.
        sessionManager.startServerSession()
    }
}
