/*
 * Wraps a request with a priority and an optional handler, and turns the server's JSON reply into
 * a typed response or an error according to a status string. parseResponse both returns the parsed
 * pair and notifies the handler. topicName is read from the request once, when the message is
 * built.
 */
package de.melretix.core.network

import com.google.gson.GsonBuilder

import de.melretix.core.logging.CCLogger

class CBRequestMessage(val request: CBBaseRequest, val priority: Int, private var responseHandler: CBResponseHandler<*>?) {
    constructor(request: CBBaseRequest, responseHandler: CBResponseHandler<*>?): this(request, 0, responseHandler)

    val topicName: String

    fun getRequestObject(): Any? {
        return request
    }

    /**
     * Success and warning parse the reply into the request's response class. Error parses one
     * CBErrorResponse and hands it over as a one-item list. A parse failure, or any other status
     * including null, calls onError and returns two nulls.
     */
    fun parseResponse(responseJson: String, status: String?): Pair<CBBaseResponse?, CBErrorResponse?> {
        if (status == STATUS_SUCCESS || status == STATUS_WARNING) {
            try {
                val response: CBBaseResponse? = gson.fromJson(responseJson, request.getResponseClass())
                (responseHandler as CBResponseHandler<Any>?)?.requestDidSucceed(this, response)
                return Pair(response, null)
            }
            catch (e: Exception) {
                CCLogger.error(this, e.message, e)
                responseHandler?.onError(this)
            }
        } else if (status == STATUS_ERROR) {

            try {
                val errorResponse: CBErrorResponse = gson.fromJson(responseJson, CBErrorResponse::class.java)
                val errorResponseList = ArrayList<CBErrorResponse>()
                errorResponseList.add(errorResponse)

                responseHandler?.requestDidFailWithError(this, errorResponseList)
                return Pair(null, errorResponse)

            } catch (e: Exception) {
                CCLogger.error(this, e.message, e)
                responseHandler?.onError(this)
            }
        } else {
            responseHandler?.onError(this)
        }
        return Pair(null, null)
    }

    fun reportError() {
        responseHandler?.onError(this)
    }

    companion object {
        private val gson = GsonBuilder().disableHtmlEscaping().create()
        private const val STATUS_SUCCESS = "success"
        private const val STATUS_ERROR = "error"
        private const val STATUS_WARNING = "warning"
    }

    init {
        topicName = request.getTopicName()
    }
}
