/*
 * Keeps one Diffusion session for a CBConnectionConfig and uses it both for request/response
 * messaging and for JSON topic streams, reporting connection changes through CBControllerCallback.
 * connect() builds and opens the session on a background runner, and a state listener turns later
 * state changes into callback events and a fresh connect after a failed recovery. request(),
 * subscribe() and unsubscribe() do their work only while isConnected() is true; otherwise they
 * just log. subscribe() files each callback under a unique key in streamCallbacks and each stream
 * under its topic in topicStreamMap, and unsubscribe() removes entries from both maps.
 */
package de.eltatro.network.diffusion.core

import com.google.gson.Gson
import com.dortaria.diffusion.client.Diffusion
import com.dortaria.diffusion.client.callbacks.ErrorReason
import com.dortaria.diffusion.client.callbacks.Stream
import com.dortaria.diffusion.client.features.Messaging
import com.dortaria.diffusion.client.features.Topics
import com.dortaria.diffusion.client.session.Session
import com.dortaria.diffusion.client.session.Session.State.CLOSED_BY_CLIENT
import com.dortaria.diffusion.client.session.Session.State.CLOSED_BY_SERVER
import com.dortaria.diffusion.client.session.Session.State.CLOSED_FAILED
import com.dortaria.diffusion.client.session.Session.State.CONNECTED_ACTIVE
import com.dortaria.diffusion.client.session.Session.State.RECOVERING_RECONNECT
import com.dortaria.diffusion.client.session.SessionFactory
import com.dortaria.diffusion.datatype.json.JSON

import de.eltatro.network.base.CBConnectionErrorCode
import de.eltatro.network.base.CBControllerCallback
import de.eltatro.network.base.CBMessagingController
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.config.CBConnectionConfig
import de.eltatro.network.diffusion.model.request.CBRequest
import de.eltatro.network.diffusion.model.response.CBResponse
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.eltatro.network.diffusion.model.response.ResponseHeaderWrapper

import de.eltatro.network.utils.CBBackgroundRunner
import de.eltatro.network.utils.CBLogger
import de.eltatro.network.utils.CBUtils
import de.eltatro.network.utils.ProxyHelper

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLContext

/**
 * Implements both controller interfaces over one session; sslContext is applied only when it is
 * non-null, and applyProxy is further filtered by shouldSetProxy().
 */
class CBDiffusionController(private val config: CBConnectionConfig,
                            private val controllerCallback: CBControllerCallback,
                            private val applyProxy: Boolean,
                            private val sslContext: SSLContext?):
        CBMessagingController,
        CBStreamingController {
    companion object {
        /**
         * Passed to maximumMessageSize() on the session factory.
         */
        private const val MAX_MESSAGE_SIZE = 400000
        /**
         * This counter is shared by every controller instance, so subscribe() updates it under
         * the companion object's lock.
         */
        private var reqUniqID = 0
        private val TAG: String = CBDiffusionController::class.java.simpleName
    }

    /**
     * Null until the first open succeeds; it is set both by the open callback and by the state
     * listener on CONNECTED_ACTIVE, so the connection checks below read it.
     */
    private var diffusionSession: Session? = null
    private val gson = Gson()
    /**
     * A daemon timer, so pending subscription timeouts do not keep the JVM alive.
     */
    private val timer = Timer(true)
    /**
     * Keyed by the string form of reqUniqID; an entry still present when its timer fires is
     * reported as a subscription timeout.
     */
    private val streamCallbacks: MutableMap<String, CBStreamingController.Callback> = ConcurrentHashMap()
    /**
     * Keyed by topic string so unsubscribe() can find the stream to pass to removeStream(); a
     * later subscribe to the same topic replaces the entry.
     */
    private val topicStreamMap: MutableMap<String, Stream> = ConcurrentHashMap()

    private fun doConnect() {
        // Skips the whole setup when a session is already CONNECTED_ACTIVE; in any other state,
        // including no session, a new session is opened.
        if (diffusionSession?.state != CONNECTED_ACTIVE) {
            CBLogger.v(TAG, "doConnect() was called")
            try {
                Diffusion.sessions().principal(config.user).password(config.password).listener { session, oldState, newState ->
                    CBLogger.v(TAG, "connection state change from $oldState to $newState")
                    // After a failed recovery the old session is done, so connect() opens a new
                    // one, e.g. RECOVERING_RECONNECT to CLOSED_FAILED reconnects instead of
                    // calling onDisconnected().
                    if (oldState == RECOVERING_RECONNECT &&
                            (newState == CLOSED_BY_SERVER || newState == CLOSED_FAILED)) {
                        connect()
                    } else if (newState == CONNECTED_ACTIVE) {
                        diffusionSession = session
                        controllerCallback.onConnected()
                    } else if (newState == CLOSED_BY_CLIENT) {
                        controllerCallback.onForcedDisconnected()
                    } else if (newState.isClosed) {
                        controllerCallback.onDisconnected()
                    } else if (newState.isRecovering) {
                        controllerCallback.onRecovering()
                    }
                }.connectionTimeout(config.connectionTimeoutMS!!).errorHandler { _, e -> CBLogger.e(TAG, "onError: ", e.message) }.reconnectionStrategy(CBReconnectionStrategy(config.reconnectIntervalMS))
                        .reconnectionTimeout(config.reconnectionTimeoutMS!!).maximumMessageSize(MAX_MESSAGE_SIZE).writeTimeout(config.writeTimeout!!).let { sessionFactory ->
                            if (shouldSetProxy()) {
                                val proxy = ProxyHelper.getProxyDetails()
                                if (proxy != null) {
                                    CBLogger.i(TAG, "Applying proxy $proxy")
                                    sessionFactory.httpProxy(proxy.host, proxy.port)
                                } else {
                                    CBLogger.i(TAG, "Can't apply proxy")
                                    sessionFactory
                                }
                            } else {
                                sessionFactory
                            }
                        }.let { sessionFactory ->
                            sslContext?.let {
                                CBLogger.i(TAG, "Applying SSL: $sslContext")
                                sessionFactory.sslContext(it)
                            } ?: sessionFactory
                        }.open(config.getUrl(), object : SessionFactory.OpenCallback {
                            override fun onOpened(session: Session) {
                                diffusionSession = session
                            }

                            override fun onError(errorReason: ErrorReason) {
                                CBLogger.e(TAG, "Error in doConnect(): $errorReason", errorReason)
                                controllerCallback.onConnectionError()
                            }
                        })

            } catch (e: Exception) {
                controllerCallback.onConnectionError()
                CBLogger.e(TAG, "Exception in doConnect()", e)
            }
        }
    }

    private fun removeCallback(callback: CBStreamingController.Callback) {
        // Removes one entry whose value equals the callback, since the map is keyed by counter
        // strings, not by callback.
        streamCallbacks.values.remove(callback)
    }

    private fun shouldSetProxy(): Boolean {
        val forceProxy = ProxyHelper.getForceProxy()
        // A forced proxy applies whenever applyProxy is set; otherwise the host must also be
        // outside the development list, e.g. applyProxy true, no force, hostURL "stage-a1.example"
        // gives false.
        if (forceProxy == true) {
            CBLogger.d(TAG, "forceProxy set")
            return applyProxy
        } else {
            CBLogger.d(TAG, "no forceProxy set")
            return applyProxy && !BAS_DEVELOPMENT_ENVS.contains(config.hostURL)
        }
    }

    fun connect() {
        CBLogger.v(TAG, "Connect")
        // doConnect() runs on the background runner, so connect() returns before the session opens
        // and results arrive only through controllerCallback.
        CBBackgroundRunner.executeNow {
            doConnect()
        }
    }

    @Synchronized
    fun disconnect() {
        CBLogger.v(TAG, "Disconnect")
        // The close runs later on the background runner, so @Synchronized covers only scheduling
        // it; when not connected nothing is closed.
        CBBackgroundRunner.executeNow {
            if (isConnected()) {
                try {
                    diffusionSession?.close()
                } catch (e: Exception) {
                    CBLogger.e(TAG, "Exception in disconnecting: ", e)
                }
            }
        }
    }

    fun getEndpointURL(): String = config.getUrl()

    fun isConnected(): Boolean {
        // A missing session counts as not connected.
        return diffusionSession?.state?.isConnected ?: false
    }

    fun isRecovering(): Boolean {
        return diffusionSession?.state?.isRecovering ?: false
    }

    @Synchronized
    override fun request(request: CBRequest, callback: CBMessagingController.Callback) {
        // When not connected the request is only logged and the callback is never called.
        if (isConnected()) {
            val reqMessaging: Messaging? = diffusionSession?.feature(Messaging::class.java)
            reqMessaging?.let {
                CBBackgroundRunner.executeNow {
                    val topic = request.topic
                    try {
                        val json = Diffusion.dataTypes().json().fromJsonString(request.jsonData)
                        // The request's own ackTimeout wins unless it equals the sentinel
                        // READ_TIME_OUT_FROM_CONFIG, in which case config.requestTimeoutMS is
                        // used.
                        val timeOut = if (request.ackTimeout != CBRequest.READ_TIME_OUT_FROM_CONFIG) {
                            request.ackTimeout.toLong()
                        } else {
                            config.requestTimeoutMS!!
                        }
                        CBLogger.d(TAG, "Sending request: $json")
                        // Blocks the background thread until the reply arrives or timeOut
                        // milliseconds pass; a timeout raises TimeoutException and a failed send
                        // surfaces as ExecutionException.
                        val jsonResponse = reqMessaging.sendRequest(topic, json, JSON::class.java, JSON::class.java).get(timeOut, TimeUnit.MILLISECONDS)
                        CBLogger.d(TAG, "Completed with: $jsonResponse")
                        val responseString = jsonResponse?.toJsonString() ?: ""
                        // Parses the raw reply again only to pull out its header; the full string
                        // is still passed on in CBResponse.
                        val responseHeader = gson.fromJson(responseString, ResponseHeaderWrapper::class.java)
                        callback.onSuccess(request, CBResponse(responseString, responseHeader.header))
                    } catch (e: TimeoutException) {
                        CBLogger.e(TAG, "Timeout Exception in request(): $request", e)
                        callback.onServiceError(request, CBServiceError(CBConnectionErrorCode.REQUEST_TIME_OUT))
                    } catch (e: RuntimeException) {
                        CBLogger.e(TAG, "Exception in request(): $request", e)
                        callback.onServiceError(request, CBServiceError(CBConnectionErrorCode.UNKNOWN, topic = topic))
                    } catch (e: ExecutionException) {
                        CBLogger.e(TAG, "Exception in request(): $request", e)
                        callback.onServiceError(request, CBServiceError(CBConnectionErrorCode.UNKNOWN, topic = topic))
                    }
                }
            }
        } else {
            CBLogger.e(TAG, "No valid session or messaging feature! $diffusionSession")
        }
    }

    @Synchronized
    override fun subscribe(callback: CBStreamingController.Callback) {
        if (isConnected()) {
            val topic: Topics? = diffusionSession?.feature(Topics::class.java)
            topic?.let {
                // @Synchronized locks only this instance, while the counter is shared by all
                // instances, so the increment needs the companion object's lock.
                val key = synchronized(CBDiffusionController) { (reqUniqID++).toString() }
                streamCallbacks[key] = callback
                try {
                    val targetTopic = callback.getTopic()!!
                    CBLogger.v(TAG, "Subscribing topic :" + targetTopic)
                    // The handler is given its key and the shared map, so any removal of that key
                    // before the timer fires suppresses the timeout report.
                    val jsonStreamHandler = JsonStreamHandler(key, callback, streamCallbacks)
                    topicStreamMap[targetTopic] = jsonStreamHandler
                    // The stream is added before subscribing so that values arriving right after
                    // the subscription reach the handler.
                    it.addStream(Diffusion.topicSelectors().parse(targetTopic), JSON::class.java, jsonStreamHandler)
                    it.subscribe(Diffusion.topicSelectors().parse(targetTopic), Topics.CompletionCallback.Default())
                    // After requestTimeoutMS the task reports REQUEST_TIME_OUT and drops the
                    // callback if its key is still in streamCallbacks.
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            //the subscription has not completed in time and so we notify
                            //and remove the callback
                            if (streamCallbacks[key] != null) {
                                CBLogger.i(TAG, "Subscription timeout")
                                callback.onServiceError(CBServiceError(CBConnectionErrorCode.REQUEST_TIME_OUT, targetTopic))
                                streamCallbacks.remove(key)
                            }
                        }
                    }, config.requestTimeoutMS!!)
                } catch (e: Exception) {
                    // A null topic makes the !! above throw, which lands here and is reported as
                    // UNKNOWN without scheduling the timeout.
                    callback.onServiceError(CBServiceError(CBConnectionErrorCode.UNKNOWN))
                    CBLogger.e(TAG, "StreamData error for topic ${callback.getTopic()} !", e)
                }
            }
        } else {
            CBLogger.e(TAG, "No valid session or topic feature!")
        }
    }

    override fun unsubscribe(callbacks: List<CBStreamingController.Callback>) {
        if (isConnected()) {
            val topic: Topics? = diffusionSession?.feature(Topics::class.java)
            topic?.let {
                val topics = mutableListOf<String>()
                callbacks.forEach { callback ->
                    removeCallback(callback)
                    // Null topics are skipped, so they are neither unsubscribed nor looked up in
                    // topicStreamMap.
                    callback.getTopic()?.let { topics.add(it) }
                    CBLogger.v(TAG, "Unsubscribing : %s ", callback.getTopic() ?: "")
                    // the concurrent map rejects null keys
                    val stream = callback.getTopic()?.let { topicStreamMap[it] }

                    stream?.let {
                        // The stream is removed per callback before the single unsubscribe call
                        // below covers all collected topics.
                        topic.removeStream(stream)
                        topicStreamMap.remove(callback.getTopic())
                    }
                }
                try {
                    // One selector matching any of the collected topics, so all of them are
                    // unsubscribed with one call.
                    val selector = Diffusion.topicSelectors().anyOf(*CBUtils.asArray(topics))
                    it.unsubscribe(selector, object : Topics.CompletionCallback {
                        override fun onComplete() {
                            CBLogger.v(TAG, "Unsubscription from topic: ${selector.expression} completed!")
                        }

                        override fun onDiscard() {
                            CBLogger.v(TAG, "Unsubscription from topic: ${selector.expression} discarded!")
                        }
                    })
                } catch (e: Exception) {
                    // Failures here are only logged; the local maps were already cleared above.
                    CBLogger.e(TAG, "Error while unsubscribing from topic  !", e)
                }

            }
        } else {
            CBLogger.e(TAG, "No valid session or topic feature!")
        }
    }

}

/**
 * This is compared against config.hostURL, not config.getUrl().
 */
private val BAS_DEVELOPMENT_ENVS = listOf("stage-a1.example",
        "stage-a2.example",
        "stage-b1.example",
        "stage-b2.example",
        "stage-c1.example",
        "stage-c2.example")
