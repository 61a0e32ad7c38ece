/*
 * Declares product-service endpoints for the latest MiFID survey, lookup lists by id, the country
 * list, contract PDF generation and marking a quote as printed locally.
 */
package de.melretix.module.products.service

import de.melretix.module.products.model.service.request.rest.GeneratePdfResourceRequest
import de.melretix.module.products.model.service.request.rest.SetPdfPrintedLocallyRequest
import de.melretix.module.products.model.service.response.EsbUdpListResponse
import de.melretix.module.products.model.service.response.rest.CrmGetMifidSurveyResponse
import de.melretix.module.products.model.service.response.rest.MwCountriesListResponse
import de.melretix.module.products.model.service.response.rest.SetPdfPrintedLocallyResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface WemoProductResourcesApi {

    @GET("/web-product-service/api/mifid/survey/latest")
    suspend fun getMifidSurveyQuestionnaire(): Response<CrmGetMifidSurveyResponse>

    /**
     * The id query parameter selects which lookup list the service returns.
     */
    @GET("/web-product-service/api/udplists")
    suspend fun getUdpLists(
        @Query("id") id: String
    ): Response<EsbUdpListResponse>

    @GET("/web-product-service/api/countries")
    suspend fun getCountries(): Response<MwCountriesListResponse>

    @POST("/web-product-service/api/pdfs/flows/{templateName}")
    @Streaming
    fun generateProductContractPdf(
        @Path("templateName") templateName: String,
        @Body request: GeneratePdfResourceRequest,
    ): Call<ResponseBody>

    @POST("/web-product-service/api/quotes/printedlocally")
    suspend fun setPdfPrintedLocally(
        @Body request: SetPdfPrintedLocallyRequest
    ): Response<SetPdfPrintedLocallyResponse>
}
