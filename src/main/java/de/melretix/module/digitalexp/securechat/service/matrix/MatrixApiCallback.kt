/*
 * Adapts a Matrix SDK request callback with no response body to a RequestCallback, logging each
 * outcome under the given event name. A Matrix error becomes a ChatError holding only the server
 * message, while network and unexpected errors keep the exception as the cause. Every outcome
 * carries the constructor's eventId, so the caller can tell which request finished.
 */
package de.melretix.module.digitalexp.securechat.service.matrix

import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.RequestCallback
import org.matrix.androidsdk.core.callback.ApiCallback
import org.matrix.androidsdk.core.model.MatrixError

class MatrixApiCallback(
    private val eventName: String,
    private val callback: RequestCallback<String, ChatError>? = null,
    private val eventId: String? = null
) : ApiCallback<Void> {

    companion object {
        private val TAG = MatrixApiCallback::class.java.simpleName
    }

    override fun onMatrixError(e: MatrixError?) {
        CCLogger.debugWithClass(
            null, TAG, "onMatrixError from $eventName: $e"
        )
        callback?.onError(ChatError(errorMessage = e?.message, eventId = eventId))
    }

    override fun onNetworkError(e: Exception?) {
        CCLogger.debugWithClass(null, TAG, "onNetworkError from $eventName: $e")
        callback?.onError(ChatError(errorCause = e, eventId = eventId))
    }

    override fun onUnexpectedError(e: Exception?) {
        CCLogger.debugWithClass(null, TAG, "onUnexpectedError from $eventName: $e")
        callback?.onError(ChatError(errorCause = e, eventId = eventId))
    }

    override fun onSuccess(response: Void?) {
        CCLogger.debugWithClass(null, TAG, "onSuccess from $eventName")
        // On success the eventId is passed on, since the response itself is empty. Without a
        // callback, outcomes are only logged.
        callback?.onResult(eventId)
    }

}
