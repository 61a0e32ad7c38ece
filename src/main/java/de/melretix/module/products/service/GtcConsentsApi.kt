/*
 * Declares the settings-service endpoints that list the consents still missing for a business line
 * and apply several consents at once. Both are suspend calls returning a Retrofit Response.
 */
package de.melretix.module.products.service

import de.melretix.module.products.model.service.request.rest.GtcConsentsApprovalRequest
import de.melretix.module.products.model.service.response.rest.GtcConsentsApprovalResponse
import de.melretix.module.products.model.service.response.rest.GtcConsentsResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface GtcConsentsApi {

    companion object {
        const val GTC_CONSENTS_SERVICE_PATH = "/web-settings-service/api/"
    }

    /**
     * The businessLine value fills the path segment, and Retrofit URL-encodes it.
     */
    @GET("/web-settings-service/api/consent/missing/{businessLine}/v1")
    suspend fun getMissingConsents(
        @Path("businessLine") businessLine: String
    ): Response<GtcConsentsResponse>

    /**
     * The body type is nullable, so a successful response may carry no parsed approval result.
     */
    @POST("/web-settings-service/api/consent/apply/multiple/{businessLine}/v1")
    suspend fun approveConsents(
        @Path("businessLine") businessLine: String,
        @Body request: GtcConsentsApprovalRequest
    ): Response<GtcConsentsApprovalResponse?>
}
