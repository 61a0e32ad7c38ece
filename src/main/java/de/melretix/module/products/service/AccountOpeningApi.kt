/*
 * Declares the Retrofit endpoints of the product web service that support account opening. They
 * cover customer lookup, product listing, the AuM threshold, quote creation, TIN and address
 * validation, and MiFID survey answers. Each call is a suspend function that returns a Retrofit
 * Response. An HTTP error status therefore arrives as a Response to inspect, not as an exception,
 * while transport failures are thrown.
 */
package de.melretix.module.products.service

import de.melretix.module.products.model.service.request.rest.AnswerMifidSurveyRequest
import de.melretix.module.products.model.service.request.rest.CrmCreateQuoteRequest
import de.melretix.module.products.model.service.request.rest.MwAddressValidationRequest
import de.melretix.module.products.model.service.request.rest.MwCrmTinValidateRequest
import de.melretix.module.products.model.service.response.CrmGetProductByTypeResponse
import de.melretix.module.products.model.service.response.MWAddressValidationResponse
import de.melretix.module.products.model.service.response.MwCrmCreateQuoteResponse
import de.melretix.module.products.model.service.response.MwCrmTinValidateResponse
import de.melretix.module.products.model.service.response.MwCrmUserInfoResponse
import de.melretix.module.products.model.service.response.MwKycAverageAuMAndThresholdResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountOpeningApi {

    companion object {
        private const val ACCEPT_HEADER = "Accept: application/json"
        /**
         * Every path below begins with this value, but the annotations write it out literally, so
         * editing this constant moves no endpoint.
         */
        const val OKO_PRODUCTS_SERVICE_PATH = "/web-product-service/api/"
    }

    /**
     * The leading slash makes Retrofit resolve each path against the host root and drop any path
     * part of the base URL.
     */
    @GET("/web-product-service/api/user")
    suspend fun getCustomerDetails(
        @Query("crmCustomerno") crmCustomerNo: String
    ): Response<MwCrmUserInfoResponse>

    /**
     * Only this endpoint sends the Accept header. When ownerCrmCustomerNo is null, Retrofit omits
     * that query parameter, while the other four are always sent.
     */
    @GET("/web-product-service/api/products")
    @Headers(ACCEPT_HEADER)
    suspend fun getProducts(
        @Query("ownerCrmCustomerNo") ownerCrmCustomerNo: String?,
        @Query("customerType") customerType: String,
        @Query("customerKind") customerKind: String,
        @Query("productType") productType: String,
        @Query("clientIdentifier") clientIdentifier: String
    ): Response<CrmGetProductByTypeResponse>

    @GET("/web-product-service/api/aum")
    suspend fun getAverageAuM(): Response<MwKycAverageAuMAndThresholdResponse>

    @POST("/web-product-service/api/quotes")
    suspend fun createQuote(
        @Body request: CrmCreateQuoteRequest
    ): Response<MwCrmCreateQuoteResponse>

    @POST("/web-product-service/api/tin/validation")
    suspend fun validateTin(
        @Body request: MwCrmTinValidateRequest
    ): Response<MwCrmTinValidateResponse>

    @POST("/web-product-service/api/address/validate")
    suspend fun validateAddress(
        @Body request: MwAddressValidationRequest
    ): Response<MWAddressValidationResponse>

    /**
     * The body comes back raw as a ResponseBody, which the caller must close after reading it.
     */
    @POST("/web-product-service/api/mifid/survey/update")
    suspend fun answerMifidSurvey(
        @Body request: AnswerMifidSurveyRequest
    ): Response<ResponseBody>

}
