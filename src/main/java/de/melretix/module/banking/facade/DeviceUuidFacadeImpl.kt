/*
 * Sends a device UUID generation request by mapping the business request to a service request,
 * wrapping it with a response handler in a request message and handing that to NetworkHelper. Any
 * exception raised on the way is reported to the callback as an error.
 */
package de.melretix.module.banking.facade

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.banking.mapper.GenerateDeviceUuidRequestMapper
import de.melretix.module.banking.mapper.GenerateDeviceUuidResponseMapper
import de.melretix.module.banking.model.business.request.GenerateDeviceUuidRequestBm
import de.melretix.module.banking.model.business.response.GenerateDeviceUuidResponseBm
import de.melretix.module.banking.model.service.request.GenerateDeviceUuidRequest

/**
 * Real Implementation for device UUID related functionalities.
 */
internal class DeviceUuidFacadeImpl : DeviceUuidFacade {

  override fun generateDeviceUuid(
    requestBm: GenerateDeviceUuidRequestBm,
    callback: RequestCallback<GenerateDeviceUuidResponseBm, ErrorResponseBm>
  ) {

    try {
      val request: GenerateDeviceUuidRequest = GenerateDeviceUuidRequestMapper().transform(requestBm)

      // The handler ties the caller's callback to the response mapper and error mapper used for
      // the reply.
      val responseHandler =
        ResponseHandler(
          callback, GenerateDeviceUuidResponseMapper(),
          ErrorResponseMapper()
        )

      val requestMessage =
        CBRequestMessage(request, responseHandler)

      NetworkHelper.send(null, requestMessage)
    } catch (e: Exception) {
      // Exceptions thrown here while mapping, building the message or sending reach the caller
      // through onError as UNHANDLED_EXCEPTION with the cause attached, instead of being thrown.
      callback.onError(
        ErrorResponseBm(
          ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e
        )
      )
    }
  }

}
