/*
 * Declares one Retrofit suspend endpoint that posts a ConvertTokenRequest and returns the raw
 * response, leaving status checks and body parsing to callers.
 */
package de.melretix.authentication.service

import de.melretix.authentication.model.service.request.ConvertTokenRequest

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ConvertSessionApi {

    @POST("/web-sec-service/api/auth/token/conversion/jwt/v1")
    suspend fun convertSessionToken(
        @Body requestBody: ConvertTokenRequest
    ): Response<ResponseBody>

}
