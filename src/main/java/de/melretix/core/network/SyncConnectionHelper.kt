/*
 * Sends one request message over its own connector and hands the result back to that message. The
 * constructor creates a connector with this instance as its state callback. connect() starts the
 * connection, and the first state update decides what happens: CONNECTED sends the request, while
 * any other state reports an error and disconnects. Sending builds a header from the login
 * credentials, serializes the request with Gson and passes it to the connector. On success or on a
 * service error, the connector is disconnected before the message parses the response or reports
 * the failure.
 */
package de.melretix.core.network

import com.google.gson.Gson

import de.eltatro.network.CBConnectionStateCallback
import de.eltatro.network.base.CBConnectionState
import de.eltatro.network.base.CBMessagingController
import de.eltatro.network.diffusion.model.request.CBRequest
import de.eltatro.network.diffusion.model.request.CBRequestHeader
import de.eltatro.network.diffusion.model.response.CBResponse
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.connection.CBNetworkConnector
import de.melretix.core.network.connection.ConnectionConfig
import de.melretix.core.network.connection.ConnectionFactory

class SyncConnectionHelper(
    private val reqMessage: CBRequestMessage,
    private val sessionId: String?,
    connectionConfig: ConnectionConfig
) : CBConnectionStateCallback {
    private val connector: CBNetworkConnector

    init {
        connector = ConnectionFactory.createConnector(connectionConfig, this)
    }

    /**
     * Lets only the first state update after connecting trigger the send or the error report;
     * every later update is ignored.
     */
    private var waitingForState = true
    private val gson: Gson = Gson()

    private fun sendRequest(message: CBRequestMessage?, sessionId: String?) {
        if (message != null) {
            // The same UUID value fills both the imei and uuid header fields.
            val appUUID = FrontendUuidManager.getOrCreateUuid(CBLoginCredentials.frontendId)
            // Falls back to "1" when the map has no entry for the current frontend id.
            val frontendIdStr =
                CBLoginCredentials.frontendIdMap[CBLoginCredentials.frontendId] ?: "1"
            val header = CBRequestHeader(
                "json",
                frontendId = CBLoginCredentials.frontendId.name,
                imei = appUUID,
                uuid = appUUID,
                loginTimestamp = frontendIdStr,
                crmCustomerNo = sessionId
            )
            // The header must be set before serialization so that it appears in the JSON string
            // sent below.
            message.request.header = header
            val reqString = gson.toJson(message.request)
            val request = CBRequest(message.topicName, reqString, -1)
            CCLogger.printLongMessage("#NW#-2 REQ " + message.request.javaClass.simpleName + " " + reqString)
            connector.sendRequest(request, object : CBMessagingController.Callback {
                override fun onServiceError(request: CBRequest, error: CBServiceError) {
                    CCLogger.error(
                        this@SyncConnectionHelper,
                        "Service error: $error : " + error.error?.errorDescription
                    )
                    // Disconnecting on both outcomes closes the connection after this single
                    // request, whichever way it ends.
                    connector.disconnectService()
                    message.reportError()
                }

                override fun onSuccess(request: CBRequest, response: CBResponse) {
                    CCLogger.printLongMessage("#NW#-2 RES " + message.request.getResponseClass().simpleName + " " + response.jsonData)
                    connector.disconnectService()
                    message.parseResponse(response.jsonData, response.header?.responseCode)
                }
            })
        } else {
            // Reached only when a null message is passed; onStateUpdate always passes the non-null
            // constructor value.
            throw IllegalArgumentException("RequestMessage should not be null")
        }
    }

    fun connect() {
        connector.connect()
    }

    override fun onStateUpdate(state: CBConnectionState) {
        if (waitingForState) {
            // Cleared before branching, so a state update fired during sendRequest or
            // disconnectService does not act a second time.
            waitingForState = false
            if (state === CBConnectionState.CONNECTED) {
                sendRequest(reqMessage, sessionId)
            } else {
                reqMessage.reportError()
                connector.disconnectService()
            }
        }
    }
}
