/*
 * Wraps a diffusion network service. The constructor builds the service with the application
 * context and the stream-disabling check, then initializes it with the config file, this object as
 * state listener and the optional SSL context. Requests and subscriptions reach the service only
 * while the device reports a network connection. Otherwise the caller's callback gets a
 * COMMUNICATION_FAILURE service error right away. connect(), disconnect() and disconnectService()
 * are synchronized on the instance. disconnect() closes the connection only while the app is in
 * the background, whereas disconnectService() closes it unconditionally. State updates are logged,
 * then forwarded to the external callback if one was given, or posted on the event bus otherwise.
 */
package de.melretix.core.network.connection

import android.app.ActivityManager
import android.content.Context

import de.eltatro.network.CBConnectionStateCallback
import de.eltatro.network.CBNetworkService
import de.eltatro.network.base.CBConnectionErrorCode
import de.eltatro.network.base.CBConnectionState
import de.eltatro.network.base.CBMessagingController
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.diffusion.core.CBDiffusionService
import de.eltatro.network.diffusion.model.request.CBRequest
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.eltatro.network.utils.CBLogger
import de.melretix.core.connectivity.CCNetworkUtil
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.ApplicationContextHolder

import javax.net.ssl.SSLContext

/**
 * A network connector, which connects to the application servers, sends requests and
 * manages stream subscriptions.
 */
class CBNetworkConnector(
    configFileName: String,
    context: SSLContext?,
    disableStream: () -> Boolean,
    private val externalCallback: CBConnectionStateCallback? = null
) : CBConnectionStateCallback, Connector {
    private val networkService: CBNetworkService
    private val eventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()

    init {
        networkService = CBDiffusionService(
            ApplicationContextHolder.context,
            false,
            disableStream
        )
        // Registers this object as the state listener, so every connection state change passes
        // through onStateUpdate.
        networkService.initialize(configFileName, this, context)
    }

    @Synchronized
    fun disconnectService() {
        networkService.disconnect()
    }

    fun sendRequest(request: CBRequest, callback: CBMessagingController.Callback) {
        if (CCNetworkUtil.checkNetworkConnected()) {
            networkService.request(request, callback)
        } else {
            // The error callback runs synchronously on the caller's thread, before sendRequest
            // returns.
            callback.onServiceError(request, CBServiceError(CBConnectionErrorCode.COMMUNICATION_FAILURE))
        }
    }

    fun subscribe(callback: CBStreamingController.Callback) {
        if (CCNetworkUtil.checkNetworkConnected()) {
            networkService.subscribe(callback)
        } else {
            callback.onServiceError(CBServiceError(CBConnectionErrorCode.COMMUNICATION_FAILURE))
        }
    }

    @Synchronized
    override fun connect() {
        CBLogger.v(CBNetworkConnector::class.java.simpleName, "#### connect called")
        // Repeated calls do nothing while the service reports being connected.
        if (!isConnected()) {
            networkService.connect()
        }
    }

    /**
     * Unlike subscribe, this does not check network connectivity first.
     */
    fun unsubscribe(callback: CBStreamingController.Callback) {
        networkService.unsubscribe(callback)
    }

    @Synchronized
    override fun disconnect() {
        // While the app is in the foreground, the connection stays open.
        if (isAppInBackground()) {
            networkService.disconnect()
        }
    }

    override fun isConnected(): Boolean = networkService.isConnected()

    override fun onStateUpdate(state: CBConnectionState) {
        CCLogger.infoWithClass(null, CBNetworkConnector::class.java.simpleName, "Connection State: " + state.name)
        // When an external callback is present, no state event is posted on the event bus.
        if (externalCallback != null) {
            externalCallback.onStateUpdate(state)
        } else {
            eventBus.postEvent(state)
        }
    }

    companion object {
        fun isAppInBackground(): Boolean {
            // The app counts as in background when the top task's activity belongs to another package.
            val context = ApplicationContextHolder.context
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskInfo = am.getRunningTasks(1)
            // An empty task list counts as foreground and returns false.
            if (!taskInfo.isEmpty()) {
                val componentInfo = taskInfo[0].topActivity
                // A null top activity gives a null package name, which never equals the app's
                // package, so the app counts as in background.
                if (componentInfo?.packageName != context.packageName) {
                    CBLogger.d(
                        CBNetworkConnector::class.java.simpleName,
                        "top activity is : %s. Application is in background.",
                        componentInfo?.className ?: ""
                    )
                    return true
                }
            }
            return false
        }
    }
}
