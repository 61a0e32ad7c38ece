/*
 * Sends GET and POST requests through CCVolleyHelper and reports each outcome to a listener or
 * callback, turning failures into CCNetworkServiceError values that carry the requested URL.
 * sharedInstance lazily creates the instance it hands out, and the companion's deliver and handle
 * functions process what Volley returns. get classifies each failure by its kind, while post and
 * request always report the generic service error code; request also maps that code to an
 * ErrorResponseBm.
 */
package de.melretix.core.network

import com.android.volley.NetworkError
import com.android.volley.Request
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.gson.JsonSyntaxException

import de.melretix.core.cms.CmsErrorResponseMapper
import de.melretix.core.eventbus.CCEvents.CCNetworkServiceError
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

class CCNetworkService private constructor() {
    /**
     * Listener for get and post: requestDidSucceed gets the URL and the raw response string, and
     * onError gets a CCNetworkServiceError.
     */
    interface ResponseListener {
        fun requestDidSucceed(url: Any, response: Any)
        fun onError(error: Any?)
    }

    /**
     * Queues a GET whose failures go through handleVolleyError, so the listener can tell a missing
     * network, a server failure, a timeout or a server message apart.
     */
    operator fun get(url: String, listener: ResponseListener?) {

        val request = StringRequestImpl(
            Request.Method.GET, url,
            { response ->
                deliverSuccess(
                    listener,
                    url,
                    response
                )
            },
            { error ->
                handleVolleyError(
                    this,
                    url,
                    listener,
                    error
                )
            }
        )

        CCVolleyHelper.addRequest(request)
    }

    /**
     * Queues a POST; any failure, whatever its cause, reaches the listener as the generic service
     * error code with only the URL set.
     */
    fun post(url: String, listener: ResponseListener?) {

        val request = StringRequestImpl(
            Request.Method.POST, url,
            { response ->
                deliverSuccessSimple(
                    listener,
                    url,
                    response
                )
            },
            { error ->
                deliverError(
                    url,
                    listener,
                    error
                )
            }
        )

        CCVolleyHelper.addRequest(request)
    }

    /**
     * Queues a POST and reports to a RequestCallback: the raw string on success, or an
     * ErrorResponseBm built by CmsErrorResponseMapper on failure.
     */
    fun request(url: String, callback: RequestCallback<String, ErrorResponseBm>?) {
        CCLogger.debugWithClass(null, tag, "Requesting network content $url")
        val request = StringRequestImpl(
            Request.Method.POST, url,
            { response ->
                deliverCallbackSuccess(
                    url,
                    callback,
                    response
                )
            },
            { error ->
                deliverCallbackError(
                    url,
                    callback,
                    error
                )
            }
        )
        CCVolleyHelper.addRequest(request)
    }

    /**
     * Network, server and timeout failures each get their own code, and only the network case gets
     * a fixed message. Any other failure gets the service error code, so the result is never null.
     */
    private fun toServiceError(error: VolleyError): CCNetworkServiceError? {

        var serviceError: CCNetworkServiceError? = null

        if (error is NetworkError) {

            serviceError = CCNetworkServiceError(CCNetworkServiceError.noNetworkErrorCode)
            serviceError.message = "Server nicht verfügbar"
        }

        if (error is ServerError) {
            serviceError = CCNetworkServiceError(CCNetworkServiceError.internalServerErrorCode)
        }

        if (error is TimeoutError) {
            serviceError = CCNetworkServiceError(CCNetworkServiceError.timeoutErrorCode)
        }

        if (serviceError == null) {
            serviceError = CCNetworkServiceError(CCNetworkServiceError.serviceErrorCode)
        }

        return serviceError
    }

    companion object {
        private val tag: String = CCNetworkService::class.java.name

        /**
         * Created on the first sharedInstance call and reused after that, so every later call
         * returns the same object.
         */
        private var instance: CCNetworkService? = null

        @JvmStatic
        fun sharedInstance(): CCNetworkService? {
            instance = instance ?: CCNetworkService()
            return instance
        }

        @JvmStatic
        fun cancelAll() {
            CCVolleyHelper.cancelAll()
        }

        /**
         * Drops what the ended session left in the client: its cached answers.
         */
        @JvmStatic
        fun clearSession() {
            CCVolleyHelper.clearCache()
        }

        /**
         * Resets the client: the requests still under way are cancelled.
         */
        @JvmStatic
        fun resetClient() {
            cancelAll()
        }

        /**
         * Chooses the error for a failed GET. A response body with visible text becomes the
         * message under the service error code. A blank body, a missing body or a missing response
         * falls back to toServiceError. For example, a body of "  \n" trims to empty and gets the
         * type-based code, while "Invalid id" becomes the message.
         */
        private fun handleVolleyError(
            networkService: CCNetworkService,
            url: String,
            listener: ResponseListener?,
            error: VolleyError
        ) {
            val networkResponse = error.networkResponse
            val serviceError: CCNetworkServiceError?
            if (networkResponse != null) {
                val data = networkResponse.data
                if (data != null) {
                    val message = String(data)
                    if ("".equals(message.trim { it <= ' ' }, ignoreCase = true)) {
                        serviceError = networkService.toServiceError(error)
                    } else {
                        serviceError = CCNetworkServiceError(CCNetworkServiceError.serviceErrorCode)
                        serviceError?.message = message
                    }
                } else {
                    serviceError = networkService.toServiceError(error)
                }
            } else {
                serviceError = networkService.toServiceError(error)
            }
            // Every branch above assigns serviceError, so the URL is always attached before the
            // listener sees the error.
            serviceError!!.request = url
            listener?.onError(serviceError)
        }

        /**
         * Runs the listener's success handling inside a try, so the listener's own failures reach
         * onError. A JsonSyntaxException, e.g. from parsing the body in the listener, gets the
         * unknown error code. Any other exception gets the service error code, including the one
         * thrown at the !! when the response is null.
         */
        private fun deliverSuccess(
            listener: ResponseListener?,
            url: String,
            response: String?
        ) {
            if (listener != null) {
                try {
                    listener.requestDidSucceed(url, response!!)
                } catch (e: Exception) {
                    val serviceError: CCNetworkServiceError = if (e is JsonSyntaxException) {
                        CCNetworkServiceError(CCNetworkServiceError.unknownErrorCode)
                    } else {
                        CCNetworkServiceError(CCNetworkServiceError.serviceErrorCode)
                    }
                    serviceError.request = url
                    listener.onError(serviceError)
                }
            }
        }

        /**
         * Works like deliverSuccess, except that every exception thrown by the listener, JSON
         * syntax errors included, maps to the service error code.
         */
        private fun deliverSuccessSimple(
            listener: ResponseListener?,
            url: String,
            response: String?
        ) {
            if (listener != null) {
                try {
                    listener.requestDidSucceed(url, response!!)
                } catch (e: Exception) {
                    val serviceError =
                        CCNetworkServiceError(CCNetworkServiceError.serviceErrorCode)
                    serviceError.request = url
                    listener.onError(serviceError)
                }
            }
        }

        private fun deliverError(url: String, listener: ResponseListener?, error: VolleyError?) {
            val serviceError = CCNetworkServiceError(CCNetworkServiceError.serviceErrorCode)
            serviceError.request = url
            listener?.onError(serviceError)
        }

        /**
         * Logs the raw response and then hands it to the callback. If the callback throws, the
         * exception is logged and mapped, together with a service error carrying the URL, into the
         * ErrorResponseBm that is passed to onError.
         */
        private fun deliverCallbackSuccess(
            url: String,
            callback: RequestCallback<String, ErrorResponseBm>?,
            response: String?
        ) {
            try {
                CCLogger.debugWithClass(
                    null,
                    tag,
                    "Response received for  [" + url + "] [" + response + "]"
                );
                callback?.onResult(response)
            } catch (e: Exception) {
                CCLogger.warnWithClass(null, tag, "Error requesting  [$url]", e)
                val serviceError = CCNetworkServiceError(CCNetworkServiceError.serviceErrorCode)
                serviceError.request = url
                val error = CmsErrorResponseMapper(e).transform(serviceError)
                callback?.onError(error)
            }
        }

        /**
         * Logs the failure, then lets CmsErrorResponseMapper build the callback's error model from
         * the Volley error and a service error carrying the URL.
         */
        private fun deliverCallbackError(
            url: String,
            callback: RequestCallback<String, ErrorResponseBm>?,
            error: VolleyError?
        ) {
            CCLogger.warnWithClass(null, tag, "Error requesting  [$url]", error)
            val serviceError = CCNetworkServiceError(CCNetworkServiceError.serviceErrorCode)
            serviceError.request = url
            val errorModel = CmsErrorResponseMapper(error).transform(serviceError)
            callback?.onError(errorModel)
        }
    }
}
