/*
 * Implements the session token operations over two collaborators: user info and PIN authentication
 * go through the REST authentication API and are mapped to business models, while session token
 * requests and auth code exchange are handed to the WEMO session management service.
 */
package de.melretix.authentication.service.token.impl

import de.melretix.authentication.mapper.AuthenticationResponseMapper
import de.melretix.authentication.mapper.UserInfoResponseMapper
import de.melretix.authentication.model.business.response.AuthenticationResponseBm
import de.melretix.authentication.model.business.response.UserInfoBm
import de.melretix.authentication.model.service.request.AuthenticationRequest
import de.melretix.authentication.service.AuthenticationApi
import de.melretix.authentication.service.token.SessionTokenServices
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.core.wemo.WemoSessionManagementServices

@Suppress("TooGenericExceptionCaught")
internal class SessionTokenServicesImpl(
    private val authenticationApi: AuthenticationApi,
    private val wemoSessionManagementServices: WemoSessionManagementServices
) : SessionTokenServices {

    override suspend fun getUserInfo(): UserInfoBm? =
        UserInfoResponseMapper().transform(authenticationApi.getUserInfo())

    /**
     * The arguments are passed on in swapped order, state first.
     */
    override suspend fun requestSessionToken(authCode: String?, state: String): String? {
        return wemoSessionManagementServices.requestSessionToken(state, authCode)
    }

    override suspend fun authenticate(
        userId: String,
        pin: String
    ): ResultData<AuthenticationResponseBm?> = try {
        val response = authenticationApi.authenticate(
            AuthenticationRequest(userId, pin)
        )

        // A non-success status becomes a Failure built from the mapped error body; on success the
        // body is passed to the mapper even when it is null.
        if (response.isSuccessful) {
            val responseMapper = AuthenticationResponseMapper()
            val responseBm = responseMapper.transform(response.body())

            ResultData.Success(responseBm)
        } else {
            val restErrorResponse = RestErrorResponseMapper().transform(response.errorBody())
            ResultData.Failure(restErrorResponse)
        }

    } catch (e: Exception) {
        // Any exception from the call or the mappers is returned as a Failure carrying it as
        // errorCause, so this method reports errors only through ResultData.
        val errorResponseBm = ErrorResponseBm(
            errorCause = e
        )
        ResultData.Failure(errorResponseBm)
    }

    override suspend fun loadSessionToken(authCode: String): String? =
        wemoSessionManagementServices.exchangeAuthCode(authCode)
}
