/*
 * Sends three kinds of request: the device authorisation list, a change to one device
 * authorisation, and the third-party login. Each follows the same steps: a mapper turns the
 * business request into a service request, a ResponseHandler pairs the caller's callback with a
 * response mapper and an error mapper, and the resulting message goes out through NetworkHelper
 * with a frontend id. The class holds no state, so calls are independent of each other. Anything
 * thrown before or during the send, including the mappers' IllegalArgumentException for null or
 * invalid input, reaches the callback as an UNHANDLED_EXCEPTION error instead of propagating.
 */
package de.melretix.module.tpp

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.FrontendId
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.tpp.mapper.GetDeviceAuthListRequestMapper
import de.melretix.module.tpp.mapper.GetDeviceAuthListResponseMapper
import de.melretix.module.tpp.mapper.ModifyDeviceAuthRequestMapper
import de.melretix.module.tpp.mapper.ModifyDeviceAuthResponseMapper
import de.melretix.module.tpp.mapper.TppLoginRequestMapper
import de.melretix.module.tpp.mapper.TppLoginResponseMapper
import de.melretix.module.tpp.model.business.request.GetDeviceAuthListRequestBm
import de.melretix.module.tpp.model.business.request.ModifyDeviceAuthRequestBm
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.business.response.GetDeviceAuthListResponseBm
import de.melretix.module.tpp.model.business.response.ModifyDeviceAuthResponseBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.module.tpp.model.service.request.EsbGetDeviceAuthListRequest
import de.melretix.module.tpp.model.service.request.EsbModifyDeviceAuthRequest
import de.melretix.module.tpp.model.service.request.MwTppLoginRequest
import de.melretix.module.tpp.model.service.response.EsbGetDeviceAuthListResponse
import de.melretix.module.tpp.model.service.response.EsbModifyDeviceAuthResponse

class TppLoginService {

    /**
     * Requests the authorisation list for a device token, sent for the customer number under the
     * UA_ANDROID frontend id, while the other two calls use XS2A_ANDROID.
     */
    fun getDeviceAuthorizations(
            requestBm: GetDeviceAuthListRequestBm,
            callback: RequestCallback<GetDeviceAuthListResponseBm, ErrorResponseBm>
    ) {
        try {
            val request: EsbGetDeviceAuthListRequest = GetDeviceAuthListRequestMapper().transform(requestBm)
            val handler =
                    ResponseHandler(callback,
                            GetDeviceAuthListResponseMapper(),
                            ErrorResponseMapper())
            val message = CBRequestMessage(request, handler)
            NetworkHelper.sendWithOptions(requestBm.customerNumber, message, frontEndId = FrontendId.UA_ANDROID)
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(
                    errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e)
            )
        }
    }

    /**
     * Changes the status of one device authorisation. The mapper rejects a blank device token, and
     * that exception lands in the catch below and reaches the callback as an error.
     */
    fun sendModifyDeviceAuthRequest(
            requestBm: ModifyDeviceAuthRequestBm,
            callback: RequestCallback<ModifyDeviceAuthResponseBm, ErrorResponseBm>
    ) {
        try {
            val request: EsbModifyDeviceAuthRequest = ModifyDeviceAuthRequestMapper()
                    .transform(requestBm)

            val handler =
                    ResponseHandler(
                            callback,
                            ModifyDeviceAuthResponseMapper(),
                            ErrorResponseMapper()
                    )

            val message = CBRequestMessage(request, handler)
            NetworkHelper.sendWithOptions(requestBm.customerNumber, message, frontEndId = FrontendId.XS2A_ANDROID)
        } catch (e: Exception) {
            callback.onError(
                    ErrorResponseBm(
                            errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                            errorCause = e
                    )
            )
        }
    }

    /**
     * Sends the third-party login with a null customer number, unlike the two device authorisation
     * calls.
     */
    fun sendTppLoginRequest(
            requestBm: TppLoginRequestBm,
            callback: RequestCallback<TppLoginResponseBm, ErrorResponseBm>
    ) {
        try {
            val request: MwTppLoginRequest = TppLoginRequestMapper().transform(requestBm)

            val handler = ResponseHandler(callback, TppLoginResponseMapper(), ErrorResponseMapper())
            val message = CBRequestMessage(request, handler)
            // Stores the current time in milliseconds, as a decimal string, under the XS2A_ANDROID
            // key of the shared frontend id map before sending. Because put replaces any earlier
            // entry for that key, each login overwrites the previous value.
            CBLoginCredentials.frontendIdMap.put(FrontendId.XS2A_ANDROID, System.currentTimeMillis().toString())
            NetworkHelper.sendWithOptions(null, message, frontEndId = FrontendId.XS2A_ANDROID)
        } catch (e: Exception) {
            callback.onError(
                    ErrorResponseBm(
                            errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                            errorCause = e
                    )
            )
        }
    }
}
