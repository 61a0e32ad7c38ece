package de.melretix.brokeragepricing.base.service

import de.melretix.brokeragepricing.base.model.service.response.GetCustomerPricingResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Defines the rest api for the brokerage pricing module.
 */
internal interface BrokeragePricingApi {
    /**
     * Gets the list of conditions and trade information of this customer
     * @return  Response<GetCustomerPricingResponse> -> Contains list of conditions and trade
     * information.
     */
    @GET("/web-banking-service/api/pricing/details/v1")
    suspend fun getPricingDetails(): Response<GetCustomerPricingResponse>
}
