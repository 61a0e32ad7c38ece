/*
 * Relays JSON values from a topic value stream to one streaming callback, using a single
 * background thread. Each handler belongs to the entry keyed by reqId in a shared callback map. It
 * removes that entry on any non-empty value, on unsubscription, on error and on close. Error and
 * close shut down the executor and report a service error to the callback.
 */
package de.eltatro.network.diffusion.core

import com.dortaria.diffusion.client.callbacks.ErrorReason
import com.dortaria.diffusion.client.features.Topics
import com.dortaria.diffusion.client.topics.details.TopicSpecification
import com.dortaria.diffusion.datatype.json.JSON

import de.eltatro.network.base.CBConnectionErrorCode
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.base.CBUpdateType
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.eltatro.network.utils.CBLogger
import de.eltatro.network.utils.isNonEmpty

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class JsonStreamHandler(
    private val reqId: String,
    private val callback: CBStreamingController.Callback,
    private val streamCallbacks: MutableMap<String, CBStreamingController.Callback>
) : Topics.ValueStream.Default<JSON>() {

    /**
     * A single worker thread runs update callbacks one at a time, in the order they were
     * submitted.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)

    private fun log(
        topicPath: String,
        topicSpecification: TopicSpecification?,
        value: JSON?,
        updateType: CBUpdateType
    ) {
        // The JSON is turned into a string only when logging is enabled, so nothing is serialized
        // otherwise.
        if (CBLogger.isLoggable()) {
            val topicType = topicSpecification?.type
            val gson = value?.toJsonString()
            CBLogger.i(
                "JsonStreamHandler",
                "#### onTopicUpdate $topicPath $topicType $updateType $gson"
            )
        }
    }

    override fun onError(reason: ErrorReason?) {
        CBLogger.e(TAG, reason.toString())
        streamCallbacks.remove(reqId)
        executor.shutdown()
        // If mapping the reason code throws, the callback still receives an error, with the code
        // UNKNOWN.
        try {
            val error = CBServiceError(
                error = CBConnectionErrorCode.mapErrorCode(reason?.reasonCode)
            )
            callback.onServiceError(error)
        } catch (e: Exception) {
            val error = CBServiceError(
                error = CBConnectionErrorCode.UNKNOWN
            )
            callback.onServiceError(error)
        }
    }

    override fun onSubscription(topicPath: String, specification: TopicSpecification?) {
        CBLogger.i(TAG, "Subscribed to: $topicPath")
    }

    override fun onUnsubscription(
        topicPath: String?,
        specification: TopicSpecification?,
        reason: Topics.UnsubscribeReason?
    ) {
        streamCallbacks.remove(reqId)
        CBLogger.v(JsonStreamHandler::class.java.simpleName, "Unsubscribed from topic:$topicPath")
    }

    override fun onValue(
        topicPath: String,
        specification: TopicSpecification?,
        oldValue: JSON?,
        newValue: JSON?
    ) {
        CBLogger.i(TAG, "onValue : $topicPath")
        if (newValue.isNonEmpty()) {
            streamCallbacks.remove(reqId)
            // A previous value means this is a change to existing data. For example, the first
            // value arrives with oldValue null and goes to onInitialUpdate, and each later value
            // goes to onTopicUpdate.
            val updateType = if (oldValue != null) CBUpdateType.DELTA_UPDATE else CBUpdateType.INITIAL_DATA
            log(topicPath, specification, newValue, updateType)
            // Callbacks run on the executor thread, not on the thread that delivered the value.
            executor.execute {
                if (updateType == CBUpdateType.INITIAL_DATA) {
                    callback.onInitialUpdate(topicPath, newValue!!)
                } else {
                    callback.onTopicUpdate(topicPath, newValue!!)
                }
            }
        } else {
            CBLogger.i(TAG, "Empty value received for : $topicPath")
        }
    }

    override fun onClose() {
        streamCallbacks.remove(reqId)
        executor.shutdown()
        // The callback learns about the closed stream only through onServiceError, with the code
        // STREAM_CLOSED.
        callback.onServiceError(CBServiceError(error = CBConnectionErrorCode.STREAM_CLOSED))
    }
    companion object {
        private const val TAG = "JsonStreamHandler"
    }
}
