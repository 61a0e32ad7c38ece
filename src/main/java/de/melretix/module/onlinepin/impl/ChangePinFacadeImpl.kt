/*
 * Sends a change-online-PIN request through AuthenticationApi and turns every outcome into a
 * ResultData<Boolean>. The business model is converted by ChangeOnlinePinRequestMapper, the
 * suspend API call runs, and the HTTP result decides between Success and Failure.
 */
package de.melretix.module.onlinepin.impl

import de.melretix.authentication.service.AuthenticationApi
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.onlinepin.ChangePinFacade
import de.melretix.module.onlinepin.mapper.ChangeOnlinePinRequestMapper
import de.melretix.module.onlinepin.model.business.ChangeOnlinePinRequestBm

class ChangePinFacadeImpl(private val authenticationApi: AuthenticationApi) : ChangePinFacade {

    override suspend fun changeOnlinePin(bm: ChangeOnlinePinRequestBm): ResultData<Boolean> {
        return try {
            val request = ChangeOnlinePinRequestMapper().transform(bm)
            val response = authenticationApi.changeOnlinePin(
                changeOnlinePinRequest = request
            )
            when {
                // The Boolean is only ever true, because a failed change is reported as Failure
                // and never as false.
                response.isSuccessful -> ResultData.Success(true)
                else -> {
                    // A non-successful response's error body is mapped by RestErrorResponseMapper
                    // and passed on as the Failure's exception.
                    val resource = RestErrorResponseMapper().transform(response.errorBody())
                    ResultData.Failure(
                        exception = resource
                    )
                }
            }
        } catch (e: Exception) {
            // Any Exception thrown by the mapper, the API call or the error mapping is wrapped in
            // ErrorResponseBm, so callers get a Failure instead of a throw.
            ResultData.Failure(
                exception = ErrorResponseBm(errorCause = e)
            )
        }
    }

}
