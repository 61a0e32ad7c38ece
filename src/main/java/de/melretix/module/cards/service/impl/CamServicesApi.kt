/*
 * Declares the Retrofit endpoints for listing, ordering and cancelling girocards and for moving
 * cash to a credit card. Every call is a suspend function returning a Retrofit Response, so
 * CamRestServices checks isSuccessful and reads either the body or the error body. The paths begin
 * with a slash, so Retrofit resolves them from the host root of the base URL.
 */
package de.melretix.module.cards.service.impl

import de.melretix.module.cards.model.service.rest.request.CancelGiroCardRequest
import de.melretix.module.cards.model.service.rest.request.CreditCardCashTransferRequest
import de.melretix.module.cards.model.service.rest.request.OrderGiroCardRequest
import de.melretix.module.cards.model.service.rest.response.CreditCardCashTransferResponse
import de.melretix.module.cards.model.service.rest.response.GetBasicGirocardsListResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * CAM retrofit api
 */
interface CamServicesApi {

    @GET("/web-banking-service/api/banking/girocard")
    suspend fun getGiroCards(): Response<GetBasicGirocardsListResponse>

    /**
     * Returns a raw body; the caller only checks whether the call succeeded.
     */
    @POST("/web-banking-service/api/banking/girocard/accounts/{accountNumber}")
    suspend fun orderGiroCard(
        @Path("accountNumber") accountNumber: String,
        @Body requestDto: OrderGiroCardRequest
    ): Response<ResponseBody>

    /**
     * actionType comes from CamRestServices, which maps each operation mode to a path segment.
     */
    @POST("/web-banking-service/api/bookings//internal/card/{actionType}")
    suspend fun transferCashToCreditCard(
        @Path("actionType") actionType: String,
        @Body requestDto: CreditCardCashTransferRequest
    ): Response<CreditCardCashTransferResponse>

    @POST("/web-banking-service/api/banking/girocard/accounts/{accountNumber}/cancel/v2")
    suspend fun cancelGiroCard(
        @Path("accountNumber") accountNumber: String,
        @Body requestDto: CancelGiroCardRequest
    ): Response<ResponseBody>

    companion object
}
