/*
 * Retrofit contract for the TPP backend: login and logout go to the security service, while the
 * authorization-method lookup goes there too and status updates, AIS consent confirmation and the
 * SEPA, SWIFT and cancel-payment calls go to the banking service. Every call is a suspend function
 * returning a raw Response, so non-2xx statuses do not throw and callers must inspect them. Each
 * payment kind has a QR-code request, a transaction-id request and a final submit that all take
 * the same request body type, and every QR and txid call returns TxIdQrCodeResponse.
 */
package de.melretix.tpp.service.rest

import de.melretix.module.legitimation.model.service.response.rest.AuthorizationMethodResponse
import de.melretix.module.tpp.model.service.request.rest.TppLoginRequest
import de.melretix.module.tpp.model.service.request.rest.TppLogoutRequest
import de.melretix.module.tpp.model.service.response.rest.TppLoginResponse
import de.melretix.tpp.service.model.service.request.rest.TppCancelPaymentRequest
import de.melretix.tpp.service.model.service.request.rest.TppConfirmAisConsentRequest
import de.melretix.tpp.service.model.service.request.rest.TppSepaTransferAddRequest
import de.melretix.tpp.service.model.service.request.rest.TppStatusUpdaterRequest
import de.melretix.tpp.service.model.service.request.rest.TppSwiftTransferAddRequest
import de.melretix.tpp.service.model.service.response.ExchangeRateResponse
import de.melretix.tpp.service.model.service.response.TppCancelPaymentResponse
import de.melretix.tpp.service.model.service.response.TppConfirmAisConsentResponse
import de.melretix.tpp.service.model.service.response.TppSepaTransferAddResponse
import de.melretix.tpp.service.model.service.response.TppSwiftTransferAddResponse
import de.melretix.tpp.service.model.service.response.rest.TxIdQrCodeResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TppConsentsApi {

    /**
     * The qrValidation=true query is fixed in the path; the leading slash makes Retrofit resolve
     * each path from the host root, dropping any path segment of the base URL.
     */
    @GET("/web-sec-service/api/authorizationmethod/tpp?qrValidation=true")
    suspend fun getAuthorizationMethod(): Response<AuthorizationMethodResponse>

    @POST("/web-sec-service/api/auth/tpp")
    suspend fun loginTpp(@Body request: TppLoginRequest): Response<TppLoginResponse>

    @POST("/web-sec-service/api/logout/tpp")
    suspend fun logoutTpp(@Body request: TppLogoutRequest): Response<ResponseBody>

    @POST("/web-banking-service/api/tpp/statusupdate")
    suspend fun updateStatus(@Body request: TppStatusUpdaterRequest): Response<ResponseBody>

    @POST("/web-banking-service/api/tpp/cashtransfer/qrcoderequest")
    suspend fun requestSepaQrCode(@Body request: TppSepaTransferAddRequest): Response<TxIdQrCodeResponse>

    @POST("/web-banking-service/api/tpp/cancelpayment/qrcoderequest")
    suspend fun requestCancelPaymentQrCode(@Body request: TppCancelPaymentRequest): Response<TxIdQrCodeResponse>

    @POST("/web-banking-service/api/tpp/confirmconsent")
    suspend fun confirmAisConsent(@Body request: TppConfirmAisConsentRequest): Response<TppConfirmAisConsentResponse>

    @POST("/web-banking-service/api/tpp/swifttransfer/txidrequest")
    suspend fun requestSwiftTxId(@Body request: TppSwiftTransferAddRequest): Response<TxIdQrCodeResponse>

    @POST("/web-banking-service/api/tpp/cashtransfer/txidrequest")
    suspend fun requestSepaTxId(@Body request: TppSepaTransferAddRequest): Response<TxIdQrCodeResponse>

    @POST("/web-banking-service/api/tpp/cancelpayment/txidrequest")
    suspend fun requestCancelPaymentTxId(@Body request: TppCancelPaymentRequest): Response<TxIdQrCodeResponse>

    @POST("/web-banking-service/api/tpp/cashtransfer")
    suspend fun addSepaTransfer(@Body request: TppSepaTransferAddRequest): Response<TppSepaTransferAddResponse>

    @POST("/web-banking-service/api/tpp/cancelpayment")
    suspend fun cancelPayment(@Body request: TppCancelPaymentRequest): Response<TppCancelPaymentResponse>

    @POST("/web-banking-service/api/tpp/swifttransfer/qrcoderequest")
    suspend fun requestSwiftQrCode(@Body request: TppSwiftTransferAddRequest): Response<TxIdQrCodeResponse>


    /**
     * currency is added as a URL-encoded query parameter; this is the only GET that takes an
     * argument.
     */
    @GET("/web-banking-service/api/tpp/swifttransfer/exchangerate")
    suspend fun getExchangeRate(@Query("currency") currency: String): Response<ExchangeRateResponse>

    @POST("/web-banking-service/api/tpp/swifttransfer")
    suspend fun addSwiftTransfer(@Body request: TppSwiftTransferAddRequest): Response<TppSwiftTransferAddResponse>

    /**
     * The empty companion lets extension functions be declared on TppConsentsApi.Companion.
     */
    companion object
}
