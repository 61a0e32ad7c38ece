/*
 * Sends a handshake request. The business request is mapped to a network request and paired with a
 * ResponseHandler that holds the caller's callback and the mappers for success and error
 * responses, and the message then goes to NetworkHelper.send. If building or sending throws, the
 * exception is logged and reported to the same callback, so it does not propagate to the caller.
 */
package de.melretix.core.handshake.service

import de.melretix.core.handshake.mapper.request.HandshakeRequestMapper
import de.melretix.core.handshake.mapper.response.HandshakeResponseMapper
import de.melretix.core.handshake.model.business.request.HandshakeRequestBm
import de.melretix.core.handshake.model.business.response.HandshakeResponseBm
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback

/**
 * Service class for handshake request.
 */
internal class HandshakeService {

    /**
     * Executes the handshake request.
     *
     * @param requestBm Request data of the handshake call.
     * @param callback  Success and error callbacks of the handshake call.
     */
    fun requestHandshake(requestBm: HandshakeRequestBm,
                         callback: RequestCallback<HandshakeResponseBm, ErrorResponseBm>
    ) {
        try {
            val handshakeRequest = HandshakeRequestMapper().transform(requestBm)
            val responseHandler = ResponseHandler(
                    callback,
                    HandshakeResponseMapper(),
                    ErrorResponseMapper()
            )
            NetworkHelper.send(null, CBRequestMessage(handshakeRequest, responseHandler))
        } catch (ex: Exception) {
            CCLogger.error(this, "Exception on handshake request: ", ex)
            // The caught exception is kept as errorCause next to the UNHANDLED_EXCEPTION code, so
            // the callback receives the original failure rather than only a generic error.
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = ex))
        }
    }
}
