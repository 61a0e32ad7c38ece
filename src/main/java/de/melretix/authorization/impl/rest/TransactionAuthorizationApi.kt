/*
 * Declares the Retrofit endpoints of the web security service: one that creates a nonce, one that
 * lists authorization methods, and one that sends an OTP for decryption. Each returns the raw
 * Response, so the caller has to check isSuccessful itself.
 */
package de.melretix.authorization.impl.rest

import de.melretix.module.legitimation.model.service.response.rest.AuthorizationMethodResponse
import de.melretix.module.nonce.model.service.MwTransAuthNonceInqResponse
import de.melretix.module.otpdecryption.model.request.rest.MwTransAuthOtpDecryptRequest
import de.melretix.module.otpdecryption.model.response.MWTransAuthOtpDecryptResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TransactionAuthorizationApi {

    @GET("/web-sec-service/api/transauth/createnonce")
    suspend fun createNonce(): Response<MwTransAuthNonceInqResponse>

    /**
     * The Boolean is sent as the qrValidation query parameter, for example qrValidation=true.
     */
    @GET("/web-sec-service/api/authorizationmethod")
    suspend fun getAuthorizationMethods(@Query("qrValidation") qrValidationAvailable: Boolean): Response<AuthorizationMethodResponse>

    @POST("/web-sec-service/api/transauth/decryptotp/v2")
    suspend fun decryptOtp(@Body request: MwTransAuthOtpDecryptRequest): Response<MWTransAuthOtpDecryptResponse>
}
