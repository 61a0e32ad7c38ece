/*
 * Sends the environment-info request for a customer when the network helper reports a connection,
 * pairing the request with a response handler that routes the reply through the response mapper
 * and errors through the error mapper to the callback. When there is no connection, the callback
 * gets a service-unavailable error right away, and any exception thrown during this call becomes
 * an unhandled-exception error instead.
 */
package de.melretix.core.envInfo.service.impl

import de.melretix.core.envInfo.model.bussiness.EnvironmentInfoBm
import de.melretix.core.envInfo.model.mapper.EnvInfoResponseMapper
import de.melretix.core.envInfo.model.service.request.MWInfoRequest
import de.melretix.core.envInfo.service.CBDiffusionEnvService
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import java.net.ConnectException

class CBDiffusionEnvServiceImpl: CBDiffusionEnvService {

    private val networkHelper = NetworkHelper

    fun fetchEnvironmentInfo(customerNo: String, callback: RequestCallback<EnvironmentInfoBm, ErrorResponseBm>) {
        try {
            if (NetworkHelper.isConnected) {

                val responseHandler =
                        ResponseHandler(callback, EnvInfoResponseMapper, ErrorResponseMapper())
                // The customer number travels with the message, which binds the request to the
                // handler that will answer the callback.
                networkHelper?.send(customerNo, CBRequestMessage(MWInfoRequest(), responseHandler))
            } else {
                val connectException = ConnectException("Difussion not available")
                callback.onError(ErrorResponseBm(ServiceErrors.SERVICE_UNAVAILABLE, null, null, null, connectException))
            }
        } catch (exception: Exception) {
            // Catches only exceptions thrown while this method runs, not failures reported later
            // through the handler.
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, null, null, null, exception))
        }
    }

}
