/*
 * Declares the virtual-portfolio REST endpoints as Retrofit suspend calls, each scoped to one
 * customer through the {crmCustomerNo} path segment. Every path starts with a slash, so Retrofit
 * resolves it against the host root of the base URL and drops any path the base URL carries.
 * Non-success HTTP statuses surface as exceptions from the suspend call, not as return values.
 */
package de.melretix.wlvp.base.service

import de.melretix.wlvp.base.model.service.rest.response.VirtualPortfolioCreateServiceModel
import de.melretix.wlvp.base.model.service.rest.response.VirtualPortfolioItemsResponse
import de.melretix.wlvp.base.model.service.rest.response.VirtualPortfolioServiceModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface VirtualPortfolioApi {

    @GET("/web-watchlistvp-service/api/users/{crmCustomerNo}/virtual-portfolios/v1")
    suspend fun getVirtualPortfolios(
        @Path("crmCustomerNo") customerNumber: String,
    ): List<VirtualPortfolioServiceModel>

    @GET("/web-watchlistvp-service/api/users/{crmCustomerNo}/virtual-portfolios/{virtualPortfolioId}/items/v1")
    suspend fun getVirtualPortfolioItems(
        @Path("crmCustomerNo") customerNumber: String,
        @Path("virtualPortfolioId") virtualPortfolioId: Long,
    ): List<VirtualPortfolioItemsResponse>

    /**
     * Creation posts to the same path the list is read from; only the HTTP method differs.
     */
    @POST("/web-watchlistvp-service/api/users/{crmCustomerNo}/virtual-portfolios/v1")
    suspend fun createVirtualPortfolio(
        @Path("crmCustomerNo") customerNumber: String,
        @Body request: VirtualPortfolioCreateServiceModel
    ): VirtualPortfolioServiceModel

    @PUT("/web-watchlistvp-service/api/users/{crmCustomerNo}/virtual-portfolios/{virtualPortfolioId}/v1")
    suspend fun updateVirtualPortfolio(
        @Path("crmCustomerNo") customerNumber: String,
        @Path("virtualPortfolioId") virtualPortfolioId: Long,
        @Body request: VirtualPortfolioServiceModel
    ): VirtualPortfolioServiceModel

    /**
     * Declared without a return type, so Retrofit discards any response body and the call ends
     * normally only on a success status.
     */
    @DELETE("/web-watchlistvp-service/api/users/{crmCustomerNo}/virtual-portfolios/{virtualPortfolioId}/v1")
    suspend fun deleteVirtualPortfolio(
        @Path("crmCustomerNo") customerNumber: String,
        @Path("virtualPortfolioId") virtualPortfolioId: Long
    )
}
