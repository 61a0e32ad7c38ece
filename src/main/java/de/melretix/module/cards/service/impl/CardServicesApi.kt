/*
 * Declares the Retrofit endpoints for girocard and card operations under one web-banking path.
 * Methods that return a plain model give back the deserialized body and make Retrofit throw
 * HttpException on a non-2xx status. Methods that return Response<...> instead hand the status
 * code and error body to the caller to inspect. Path placeholders such as {cardId} and
 * {accountNumber} are filled from the @Path arguments. @Body models are serialized by whatever
 * converter the Retrofit instance is built with. Because every path starts with "/", Retrofit
 * resolves it against the host root and drops any path segment in the base URL.
 */
package de.melretix.module.cards.service.impl

import de.melretix.module.cards.model.service.response.EsbCardReplacementFeeResponse
import de.melretix.module.cards.model.service.response.EsbGetCardHolderAddressResponse
import de.melretix.module.cards.model.service.response.EsbOrderReplacementCardResponse
import de.melretix.module.cards.model.service.response.EsbUpdateCardControlsResponse
import de.melretix.module.cards.model.service.rest.request.CancelGiroCardRequest
import de.melretix.module.cards.model.service.rest.request.OrderGiroCardRequest
import de.melretix.module.cards.model.service.rest.request.OrderReplacementCardRequest
import de.melretix.module.cards.model.service.rest.request.UpdateCardControlsRequest
import de.melretix.module.cards.model.service.rest.response.CountryListResponse
import de.melretix.module.cards.model.service.rest.response.GetBasicGirocardsListResponse
import de.melretix.module.cards.model.service.rest.response.GetCardTransactionControlsResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Cards API calls
 */
internal interface CardServicesApi {

    /**
     * This empty companion lets extension functions or properties be declared on
     * CardServicesApi.Companion.
     */
    companion object

    /**
     * Retrieves basic giro cards
     */
    @GET("/web-banking-service/api/banking/girocard")
    suspend fun getGirocards(): GetBasicGirocardsListResponse

    /**
     * Orders a new giro card
     */
    @POST("/web-banking-service/api/banking/girocard/accounts/{accountNumber}")
    suspend fun orderGiroCard(
        @Path("accountNumber") accountNumber: String,
        @Body body: OrderGiroCardRequest
    ): Response<ResponseBody>

    /**
     * Cancel an existing girocard
     */
    @POST("/web-banking-service/api/banking/girocard/accounts/{accountNumber}/cancel")
    suspend fun cancelGiroCard(
        @Path("accountNumber") accountNumber: String,
        @Body body: CancelGiroCardRequest
    ): Response<ResponseBody>

    /**
     * Retrieves card holder address details
     */
    @GET("/web-banking-service/api/banking/card/{cardId}/address")
    suspend fun getAddress(
        @Path("cardId") cardId: String
    ): EsbGetCardHolderAddressResponse

    /**
     * Retrieves card replacement fee
     */
    @GET("/web-banking-service/api/banking/card/orderFee")
    suspend fun getOrderFee(): EsbCardReplacementFeeResponse

    /**
     * Retrieves card transaction controls
     */
    @GET("/web-banking-service/api/banking/card/{cardId}/settings")
    suspend fun getSettings(
        @Path("cardId") cardId: String
    ): GetCardTransactionControlsResponse

    /**
     * Retrieves list of countries
     */
    @GET("/web-banking-service/api/banking/card/countries")
    suspend fun getCountryList(): CountryListResponse

    /**
     * Request for new replacement card
     */
    @POST("/web-banking-service/api/banking/card/{cardId}/orderNewCard")
    suspend fun orderNewCard(
        @Path("cardId") cardId: String,
        @Body body: OrderReplacementCardRequest
    ): Response<EsbOrderReplacementCardResponse>

    /**
     * Update card transaction control settings
     */
    @POST("/web-banking-service/api/banking/card/{cardId}/updateSettings")
    suspend fun updateSettings(
        @Path("cardId") cardId: String,
        @Body body: UpdateCardControlsRequest
    ): EsbUpdateCardControlsResponse
}
