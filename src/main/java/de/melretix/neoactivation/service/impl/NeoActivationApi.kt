/*
 * Retrofit endpoint that posts a credentials activation request and returns the parsed response
 * body; non-2xx replies surface as HttpException to the caller.
 */
package de.melretix.neoactivation.service.impl

import de.melretix.neoactivation.model.service.CredentialsActivationRequest
import de.melretix.neoactivation.model.service.CredentialsActivationResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface NeoActivationApi {

    @POST("/web-sec-service/api/neosec/auth/activationcredential/v1")
    suspend fun postActivationCredentials(
        @Body credentialsActivationRequest: CredentialsActivationRequest
    ): CredentialsActivationResponse
}
