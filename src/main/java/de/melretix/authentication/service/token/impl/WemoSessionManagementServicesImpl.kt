/*
 * Implements WemoSessionManagementServices through two routes. Auth-code exchange and the two
 * logout calls go straight to ConvertSessionApi and AuthenticationApi and read their HTTP
 * responses directly. Session-token and API-key requests are sent for one customer through
 * NetworkHelper, and the function suspends until awaitMappedResponse turns the reply into a
 * string.
 */
package de.melretix.authentication.service.token.impl

import de.melretix.authentication.mapper.CreateSessionTokenResponseMapper
import de.melretix.authentication.mapper.WemoApiKeyResponseMapper
import de.melretix.authentication.model.service.request.ConvertTokenRequest
import de.melretix.authentication.model.service.request.MWCreateSessionTokenRequest
import de.melretix.authentication.model.service.request.WemoApiKeyRequest
import de.melretix.authentication.service.AuthenticationApi
import de.melretix.authentication.service.ConvertSessionApi
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.awaitMappedResponse
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.wemo.WemoSessionManagementServices

internal class WemoSessionManagementServicesImpl internal constructor(
    private val convertSessionApi: ConvertSessionApi,
    private val authenticationApi: AuthenticationApi
) : WemoSessionManagementServices {

    companion object {
        private val TAG = WemoSessionManagementServicesImpl::class.java.simpleName
    }

    /**
     * Posts the code, then returns the value of the response's authorization header. A non-success
     * status and a missing or empty header each throw an ErrorResponseBm instead of returning.
     */
    override suspend fun exchangeAuthCode(code: String): String {
        val response = convertSessionApi.convertSessionToken(ConvertTokenRequest(code))

        if (!response.isSuccessful) {
            // When the response has no error body, the safe call gives null and the message reads
            // "HTTP response null received from server".
            val errorString = response.errorBody()?.string()
            throw createServiceFaultError("HTTP response $errorString received from server")
        }

        // OkHttp header lookup ignores case, so an "Authorization" header is found too.
        return response.headers()["authorization"].let {
            // A missing header and an empty one are both rejected here.
            if (it.isNullOrEmpty()) {
                throw createServiceFaultError("The authorization code received was empty")
            } else {
                it
            }
        }
    }

    override suspend fun clearSession() {
        authenticationApi.automaticLogout()
    }

    override suspend fun refreshSession() {
        // Refreshing calls logout on the API and does nothing else.
        authenticationApi.logout()
    }

    override suspend fun requestSessionToken(
        customerNumber: String,
        contractGroup: String?
    ): String {
        // awaitMappedResponse supplies the handler that receives the reply, and
        // CreateSessionTokenResponseMapper turns that reply into the returned string. A null
        // contractGroup is passed on unchanged.
        return awaitMappedResponse(CreateSessionTokenResponseMapper()) { handler ->
                val request = MWCreateSessionTokenRequest(contractGroup)
                NetworkHelper
                    .send(customerNumber, CBRequestMessage(request, handler))
            }
    }

    override suspend fun verifyToken(
        customerNumber: String
    ): String {
        // Same pattern as requestSessionToken, but WemoApiKeyRequest is built without arguments,
        // so the customer number is the only input.
        return awaitMappedResponse(WemoApiKeyResponseMapper()) { handler ->
                NetworkHelper
                    .send(customerNumber, CBRequestMessage(WemoApiKeyRequest(), handler))
            }
    }

    /**
     * Both failures in exchangeAuthCode use SERVICE_FAULT_ERROR, so callers can tell them apart only
     * by the cause text.
     */
    private fun createServiceFaultError(cause: String): ErrorResponseBm {
        return ErrorResponseBm(
            ServiceErrors.SERVICE_FAULT_ERROR, errorDescription = cause,
        )
    }
}
