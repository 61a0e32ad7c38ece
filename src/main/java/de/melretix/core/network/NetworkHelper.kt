/*
 * Serializes request messages to JSON and sends them over a connector chosen once from the stored
 * connection config. sendWithOptions stamps each request with a header built from the frontend's
 * UUID and login data, then registers a callback. Successful replies are parsed by the message
 * itself and passed to the server session manager, while service errors go back to the message
 * through reportError. send is the shorthand with the default timeout and the current frontend.
 */
package de.melretix.core.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import de.eltatro.network.base.CBMessagingController
import de.eltatro.network.diffusion.model.request.CBRequest
import de.eltatro.network.diffusion.model.request.CBRequestHeader
import de.eltatro.network.diffusion.model.response.CBResponse
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.AuthenticationEventProvider
import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.connection.CBNetworkConnector
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.connection.ConnectionFactory
import de.melretix.core.network.model.FrontendId

internal object NetworkHelper {

    /**
     * Built when the object is first used, so a later change to the stored config does not replace
     * this connector.
     */
    @JvmStatic
    private val connector: CBNetworkConnector =
        ConnectionFactory.getConnector(ConnectionConfigHelper.getStoredConfig())

    /**
     * HTML escaping is off so characters such as <, > and = stay literal in the JSON that is sent.
     */
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * A parsed response goes to onResponseReceived; only when it is null does a non-null error
     * response reach onSessionErrorResponse; a null pair, or two nulls, does nothing.
     */
    private fun handleResponse(pair: Pair<CBBaseResponse?, CBErrorResponse?>?) {
        val cbResponse = pair?.first
        val cbErrorResponse = pair?.second

        if (cbResponse != null) {
            AuthenticationEventProvider.serverSessionManager.onResponseReceived(cbResponse)
        } else if (cbErrorResponse != null) {
            AuthenticationEventProvider.serverSessionManager.onSessionErrorResponse(
                cbErrorResponse
            )
        }
    }

    val isConnected: Boolean
        get() {
            val connection: CBNetworkConnector = connector
            return connection.isConnected()
        }

    fun send(name: String?, message: CBRequestMessage?) {
        // Passes -1 as the timeout, the same default as sendWithOptions.
        sendWithOptions(name, message, -1, CBLoginCredentials.frontendId)
    }

    fun sendWithOptions(
        requestId: String?,
        requestMessage: CBRequestMessage?,
        timeout: Int = -1,
        frontEndId: FrontendId = CBLoginCredentials.frontendId,
    ) {
        if (requestMessage == null) {
            throw IllegalArgumentException("RequestMessage should not be null")
        }

        val uuid = FrontendUuidManager.getOrCreateUuid(frontEndId)
        // Falls back to "1" when the frontend has no entry in the map.
        val id = CBLoginCredentials.frontendIdMap[frontEndId] ?: "1"
        // The same UUID goes into imei and uuid, so every request from one frontend shares it
        // until FrontendUuidManager.remove. The frontend's entry in the id map is its login timestamp.
        val requestHeader = CBRequestHeader(
            CONTENT_TYPE_JSON,
            frontendId = frontEndId.name,
            imei = uuid,
            uuid = uuid,
            loginTimestamp = id,
            crmCustomerNo = requestId
        )
        // The header is written onto the request before serialization so it becomes part of the
        // JSON.
        requestMessage.request.header = requestHeader

        val jsonRequest = gson.toJson(requestMessage.request)
        val topic = requestMessage.topicName
        // The timeout value, -1 included, is passed to CBRequest unchanged.
        val request = CBRequest(topic, jsonRequest!!, timeout)
        CCLogger.printLongMessage("#NW# REQ " + requestMessage.request.javaClass.getSimpleName() + " " + jsonRequest)
        connector.sendRequest(request, object : CBMessagingController.Callback {
            override fun onSuccess(request: CBRequest, response: CBResponse) {
                CCLogger.printLongMessage("#NW# RES " + requestMessage.request.getResponseClass().getSimpleName() + " " + response.jsonData)
                handleResponse(
                    requestMessage.parseResponse(
                        response.jsonData,
                        response.header?.responseCode
                    )
                )
            }

            // No session handler runs on this path; the message itself is told of the failure.
            override fun onServiceError(request: CBRequest, error: CBServiceError) {
                val errorCode = error.error
                val errorDescription = errorCode?.errorDescription
                CCLogger.debug(
                    "CBNetworkHelper", "#NW# Service error: " + error +
                            " : " + errorDescription
                )
                requestMessage.reportError()
            }
        })
    }

    private const val CONTENT_TYPE_JSON = "json"
}
