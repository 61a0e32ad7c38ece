/*
 * Multiplexes many streaming callbacks onto one controller subscription per topic and relays
 * connection state events to a single state listener. initialize builds the controller once from a
 * property file, and connect, disconnect and request pass straight through to it. subscribers maps
 * each topic to its registered callbacks, while callbackMap holds the one CallbackHandler per
 * topic that the controller calls; that handler fans each update out to the topic's current
 * subscribers. Each onConnected subscribes every known topic again, and onForcedDisconnected
 * empties the subscriber map so nothing is restored.
 */
package de.eltatro.network.diffusion.core

import android.content.Context

import com.dortaria.diffusion.datatype.json.JSON

import de.eltatro.network.CBConnectionStateCallback
import de.eltatro.network.CBNetworkService
import de.eltatro.network.base.CBConnectionState
import de.eltatro.network.base.CBControllerCallback
import de.eltatro.network.base.CBMessagingController
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.config.CBConnectionConfig
import de.eltatro.network.diffusion.model.request.CBRequest
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.eltatro.network.utils.CBLogger
import de.eltatro.network.utils.CBPropertyReader

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext

/**
 * Diffusion interface implementations.
 */
class CBDiffusionService(
    context: Context,
    private val applyProxy: Boolean,
    override var disableStream: () -> Boolean
) : CBNetworkService, CBControllerCallback {

    /**
     * One CallbackHandler per topic, overwritten whenever doSubscribe runs for that topic again;
     * unsubscribe reads it to tell the controller which handler to drop.
     */
    private val callbackMap = ConcurrentHashMap<String, CBStreamingController.Callback>()
    /**
     * The key set is what subscribeAll resubscribes after a reconnect; CopyOnWriteArrayList lets
     * handlers iterate while subscribe and unsubscribe change a list from other threads.
     */
    private val subscribers = ConcurrentHashMap<String, CopyOnWriteArrayList<CBStreamingController.Callback>>()
    private val mAppContext: Context = context.applicationContext
    /**
     * Makes a second initialize a no-op until reset clears it.
     */
    private var mIsInitialized = false
    private var mConnectionStateCallback: CBConnectionStateCallback? = null
    private var diffusionController: CBDiffusionController? = null
    /**
     * Single-thread pool used only for the delayed unsubscribe when streaming is disabled.
     */
    internal val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)


    companion object {
        internal val TAG = CBDiffusionService::class.java.simpleName
        private const val UNSUBSCRIBE_DELAY = 5L
    }

    /**
     * Subscribe to a certain topic.
     */
    private fun doSubscribe(topic: String) {
        // While offline the topic stays only in subscribers, and onConnected subscribes it later
        // through subscribeAll.
        if (!isConnected()) return
        val callbackHandler = CallbackHandler(topic)
        callbackMap[topic] = callbackHandler
        diffusionController?.subscribe(callbackHandler)
    }

    private fun subscribeAll() {
        CBLogger.v(TAG, "resubscribing all topics...")
        subscribers.keys.forEach { doSubscribe(it) }
    }

    override fun getHostURL(): String {
        // Empty string before initialize has created a controller.
        return diffusionController?.getEndpointURL() ?: ""
    }

    override fun initialize(configFileName: String, callback: CBConnectionStateCallback, context: SSLContext?) {
        if (!mIsInitialized) {
            mConnectionStateCallback = callback
            val connectionConfig = CBPropertyReader(mAppContext, configFileName, CBConnectionConfig::class.java).build()
            diffusionController = CBDiffusionController(connectionConfig, this, applyProxy, context)
            mIsInitialized = true
        }
    }

    override fun isConnected(): Boolean {
        return diffusionController?.isConnected() ?: false
    }

    override fun onConnected() {
        CBLogger.v(TAG, "onConnected: " + diffusionController?.getEndpointURL())
        mConnectionStateCallback?.onStateUpdate(CBConnectionState.CONNECTED) ?: CBLogger.e(
            TAG,
            "CBConnectionStateCallback is null! This should not be!"
        )
        if (isConnected()) {
            subscribeAll()
        }
    }

    @Synchronized
    override fun connect() {
        diffusionController?.connect()
    }

    @Synchronized
    override fun disconnect() {
        diffusionController?.disconnect()
    }

    override fun onConnectionError() {
        CBLogger.v(TAG, "onConnectionError")
        mConnectionStateCallback?.onStateUpdate(CBConnectionState.ERROR) ?: CBLogger.e(
            TAG,
            "CBConnectionStateCallback is null! This should not be!"
        )
    }

    override fun onDisconnected() {
        CBLogger.v(TAG, "onDisconnected")
        mConnectionStateCallback?.onStateUpdate(CBConnectionState.DISCONNECTED) ?: CBLogger.e(
            TAG,
            "CBConnectionStateCallback is null! This should not be!"
        )
    }

    override fun onForcedDisconnected() {
        CBLogger.v(TAG, "onForcedDisconnected")
        if (mConnectionStateCallback != null) {
            // Dropping every registration means a later onConnected resubscribes nothing;
            // callbackMap is left as it is.
            subscribers.clear()
            mConnectionStateCallback?.onStateUpdate(CBConnectionState.FORCED_DISCONNECTED)
        } else {
            CBLogger.e(TAG, "CBConnectionStateCallback is null! This should not be!")
        }
    }

    override fun onRecovering() {
        CBLogger.v(TAG, "onRecovering")
        mConnectionStateCallback?.onStateUpdate(CBConnectionState.RECOVERING) ?: CBLogger.e(
            TAG,
            "CBConnectionStateCallback is null! This should not be!"
        )
    }

    override fun request(request: CBRequest, callback: CBMessagingController.Callback) {
        if (diffusionController != null) {
            CBLogger.v(TAG, "sending request for topic: %s", request.topic)
            diffusionController?.request(request, callback)
        } else {
            // Without a controller the request is not sent and its callback is never called; only
            // the state listener hears about it.
            mConnectionStateCallback?.onStateUpdate(CBConnectionState.ERROR)
            CBLogger.e(TAG, "CBDiffusionController is null! This must not be!")
        }
    }

    override fun reset() {
        if (isConnected()) {
            diffusionController?.disconnect()
        }
        // Only the flag is cleared; the old controller stays until the next initialize replaces
        // it.
        mIsInitialized = false
    }

    override fun subscribe(callback: CBStreamingController.Callback) {
        ((callback.getTopics() as MutableList<String>?) ?: listOfNotNull(callback.getTopic())).forEach {
            val subscribers = subscribers.getOrPut(it) { CopyOnWriteArrayList() }
            subscribers.add(callback)
            // Only the first callback for a topic opens a controller subscription; e.g. a second
            // callback on the same topic just joins the list and is served by the existing
            // handler.
            if (subscribers.size == 1) {
                doSubscribe(it)
            }
        }
    }

    override fun unsubscribe(callback: CBStreamingController.Callback) {
        val callbacks = mutableListOf<CBStreamingController.Callback>()
        ((callback.getTopics() as MutableList<String>?) ?: listOfNotNull(callback.getTopic())).forEach {
            subscribers[it]?.apply {
                remove(callback)
                if (isEmpty()) {
                    // A handler is collected only when the last callback for its topic leaves, so
                    // the controller drops only fully abandoned topics; the list passed on may be
                    // empty.
                    callbackMap[it]?.let { callbacks.add(it) }
                    subscribers.remove(it)
                }
            }
        }
        diffusionController?.unsubscribe(callbacks)
    }

    /**
     * The single callback the controller sees for a topic; it forwards each event to every
     * callback listed under that topic in subscribers at delivery time.
     */
    inner class CallbackHandler(private val topic: String) : CBStreamingController.Callback {

        override fun getTopic(): String? {
            return topic
        }

        override fun getTopics(): List<String>? {
            return null
        }

        private fun invokeCallbacks(function: (CBStreamingController.Callback) -> Unit) {
            // Each callback is wrapped separately, so one that throws does not stop delivery to
            // the rest.
            subscribers[topic]?.forEach {
                try {
                    function.invoke(it)
                } catch (e: Exception) {
                    CBLogger.w("CallbackHandler", "Exception in onTopicUpdate()", e)
                }
            }
        }

        override fun onInitialUpdate(topic: String, response: JSON) {
            invokeCallbacks { callback ->
                callback.onInitialUpdate(topic, response)
                // With streaming disabled, each callback is removed UNSUBSCRIBE_DELAY (5) seconds
                // after its initial snapshot; once the last one goes, the topic's controller
                // subscription is dropped too.
                if (disableStream.invoke()) {
                    CBLogger.i(TAG, "Scheduling unsubscribe from $topic as streaming is disabled.")
                    scheduler.schedule({
                        CBLogger.i(TAG, "Unsubscribing from $topic as streaming is disabled.")
                        unsubscribe(callback)
                    }, UNSUBSCRIBE_DELAY, TimeUnit.SECONDS)
                }
            }
        }

        override fun onServiceError(serviceError: CBServiceError) {
            // Unlike the other events this skips invokeCallbacks, so an exception from one
            // callback ends the loop and propagates to the caller.
            subscribers[topic]?.forEach { it.onServiceError(serviceError) }
        }

        override fun onTopicUpdate(topic: String, response: JSON) {
            invokeCallbacks { it.onTopicUpdate(topic, response) }
        }
    }
}
