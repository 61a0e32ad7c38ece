/*
 * Retrofit endpoint that fetches a customer's campaign list, with the customer number placed into
 * the URL path.
 */
package de.melretix.neoactivation.service.impl

import de.melretix.neoactivation.model.service.CampaignsDto
import retrofit2.http.GET
import retrofit2.http.Path

interface CampaignServiceApi {

    @GET("/web-banking-service/api/users/{crmCustomerNo}/campaigns/v1")
    suspend fun getCampaigns(
        @Path("crmCustomerNo") crmCustomerNo: String
    ): List<CampaignsDto>
}
