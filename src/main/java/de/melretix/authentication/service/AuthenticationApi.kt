/*
 * Declares a Retrofit service interface for the web security service's user, session, logout,
 * authentication and PIN endpoints. Every call is a suspend function, so it must run inside a
 * coroutine. Most calls return a raw Response, leaving callers to check the status and read the
 * body or error body. getUserInfo returns the parsed UserInfo directly, so under Retrofit's
 * suspend handling a non-2xx reply surfaces as a thrown exception.
 */
package de.melretix.authentication.service

import de.melretix.authentication.model.service.request.AuthenticationRequest
import de.melretix.authentication.model.service.response.AuthenticationResponse
import de.melretix.authentication.model.service.response.UserInfo
import de.melretix.module.onlinepin.model.service.ChangeOnlinePinRequest

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface AuthenticationApi {

    @GET("/web-sec-service/api/user/info")
    suspend fun getUserInfo(): UserInfo

    @POST("/web-sec-service/api/logout/automatic")
    suspend fun automaticLogout(): Response<ResponseBody>

    @POST("/web-sec-service/api/logout")
    suspend fun logout(): Response<ResponseBody>

    @PUT("/web-sec-service/api/user/sessiontime")
    suspend fun extendSessionTime(): Response<ResponseBody>

    @POST("/web-sec-service/api/auth")
    suspend fun authenticate(
        @Body authenticationRequest: AuthenticationRequest
    ): Response<AuthenticationResponse>

    @POST("/web-sec-service/api/user/pin/change")
    suspend fun changeOnlinePin(@Body changeOnlinePinRequest: ChangeOnlinePinRequest): Response<ResponseBody>

}
