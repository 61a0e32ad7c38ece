package de.melretix.module.onlinepin

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.onlinepin.mapper.OrderNewOnlinePinRequestMapper
import de.melretix.module.onlinepin.mapper.OrderNewOnlinePinResponseMapper
import de.melretix.module.onlinepin.mapper.RestrictedLoginRequestMapper
import de.melretix.module.onlinepin.mapper.RestrictedLoginResponseMapper
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinRequestBm
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinResponseBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginRequestBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginResponseBm
import de.melretix.module.onlinepin.model.service.MwOrderNewOnlinePinRequest
import de.melretix.module.onlinepin.model.service.MwRestrictedLoginRequest

class OnlinePinService {

    /**
     * Orders a new online pin for the user.
     *
     * This method creates the service request and hands it to the {@see NetworkHelper}
     * for sending
     *
     * @param requestBm {@see OrderNewOnlinePinRequestBm} the request business model object;
     *  its customerNumber is passed on to the {@see NetworkHelper}.
     * @callback receives the {@see OrderNewOnlinePinResponseBm} or an {@see ErrorResponseBm}
     *  if the request failed.
     */
    fun orderNewOnlinePin(
        requestBm: OrderNewOnlinePinRequestBm,
        callback: RequestCallback<OrderNewOnlinePinResponseBm, ErrorResponseBm>
    ) {
        // Only exceptions thrown while building and handing off the message are caught here; they
        // reach the caller through callback.onError with UNHANDLED_EXCEPTION instead of being
        // thrown.
        try {
            val request: MwOrderNewOnlinePinRequest = OrderNewOnlinePinRequestMapper().transform(requestBm)

            // Fresh mappers are created for every call; the handler maps a success or error
            // response and delivers it to the callback.
            val handler = ResponseHandler(
                callback = callback,
                responseMapper = OrderNewOnlinePinResponseMapper(),
                errorMapper = ErrorResponseMapper()
            )

            val message = CBRequestMessage(request, handler)
            // The customer number from the request business model goes to the send call along with
            // the message.
            NetworkHelper.send(requestBm.customerNumber, message)
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e)
            )
        }
    }

    /**
     * Sends a restricted login request to the backend.
     *
     * This method creates the service request and hands it to the {@see NetworkHelper}
     * for sending
     *
     * @param requestBm {@see RestrictedLoginRequestBm} the request business model object.
     * @callback receives the {@see RestrictedLoginResponseBm} or an {@see ErrorResponseBm}
     *  if the request failed.
     */
    fun sendRestrictedLoginRequest(
        requestBm: RestrictedLoginRequestBm,
        callback: RequestCallback<RestrictedLoginResponseBm, ErrorResponseBm>
    ) {
        // Same handling as orderNewOnlinePin: a synchronous failure reaches the callback with
        // UNHANDLED_EXCEPTION instead of being thrown.
        try {
            val request: MwRestrictedLoginRequest = RestrictedLoginRequestMapper().transform(requestBm)

            val handler = ResponseHandler(
                callback = callback,
                responseMapper = RestrictedLoginResponseMapper(),
                errorMapper = ErrorResponseMapper()
            )

            val message = CBRequestMessage(request, handler)
            // No customer number is passed for this request; null is sent instead.
            NetworkHelper.send(null, message)
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e)
            )
        }
    }
}
