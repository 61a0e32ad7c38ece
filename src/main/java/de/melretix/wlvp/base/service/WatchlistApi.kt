/*
 * Declares the watchlist REST endpoints as Retrofit suspend calls for watchlists, their items and
 * their account balances, plus exchange rates and bulk item import. Every path is scoped to a
 * customer through {crmCustomerNo} and begins with a slash, so Retrofit resolves it against the
 * host root of the base URL. Every endpoint is version 1 except the item listing, which is version
 * 2. Non-success HTTP statuses are raised as exceptions from the suspend calls.
 */
package de.melretix.wlvp.base.service

import de.melretix.wlvp.base.model.service.rest.request.WatchlistBalanceUpdateRequest
import de.melretix.wlvp.base.model.service.rest.request.WatchlistExportRequest
import de.melretix.wlvp.base.model.service.rest.request.WatchlistItemAddRequest
import de.melretix.wlvp.base.model.service.rest.request.WatchlistUpdateRequest
import de.melretix.wlvp.base.model.service.rest.response.ExchangeRate
import de.melretix.wlvp.base.model.service.rest.response.WatchlistAccountBalanceResponse
import de.melretix.wlvp.base.model.service.rest.response.WatchlistExportResponse
import de.melretix.wlvp.base.model.service.rest.response.WatchlistItemAddOrDeleteResponse
import de.melretix.wlvp.base.model.service.rest.response.WatchlistItemsResponse
import de.melretix.wlvp.base.model.service.rest.response.WatchlistServiceModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WatchlistApi {

    @GET("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/v1")
    suspend fun getWatchlists(
        @Path("crmCustomerNo") customerNo: String
    ): List<WatchlistServiceModel>

    /**
     * This is the only v2 route, although it shares the watchListId segment with the balance and
     * item routes.
     */
    @GET("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/items/v2")
    suspend fun getWatchlistItems(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Long,
    ): List<WatchlistItemsResponse>

    @GET("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/exchange-rates/v1")
    suspend fun getExchangeRates(
        @Path("crmCustomerNo") customerNo: String,
        @Query("currencies") currencies: List<String>
    ): List<ExchangeRate>

    /**
     * Returns a list even though a single watchlist is addressed, so one watchlist can carry
     * several balance entries.
     */
    @GET("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/account-balance/v1")
    suspend fun getWatchlistAccountBalance(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Long
    ): List<WatchlistAccountBalanceResponse>

    @POST("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/v1")
    suspend fun createWatchlist(
        @Path("crmCustomerNo") customerNo: String,
        @Body request: WatchlistServiceModel
    ): WatchlistServiceModel

    @POST("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/items/v1")
    suspend fun addWatchlistItem(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Long,
        @Body request: WatchlistItemAddRequest
    ): WatchlistItemAddOrDeleteResponse

    /**
     * The route carries no watchlist id, unlike addWatchlistItem, and it reuses the export request
     * and response models for importing.
     */
    @POST("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/items/importation/v1")
    suspend fun importWatchlistItems(
        @Path("crmCustomerNo") customerNo: String,
        @Body watchlist: WatchlistExportRequest
    ): WatchlistExportResponse

    /**
     * Here and in deleteWatchlist the watchlist id is an Int, while the item and balance routes
     * take a Long. Callers holding a Long id must narrow it before calling.
     */
    @PUT("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/v1")
    suspend fun updateWatchlist(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Int,
        @Body request: WatchlistServiceModel
    ): WatchlistServiceModel

    /**
     * Returns Unit, so Retrofit discards any response body and the call only distinguishes success
     * from failure.
     */
    @PUT("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/items/{itemId}/v1")
    suspend fun updateWatchlistItem(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Long,
        @Path("itemId") itemId: Long,
        @Body request: WatchlistUpdateRequest
    )

    @PUT("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/account-balance/v1")
    suspend fun updateWatchlistAccountBalance(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Long,
        @Body request: WatchlistBalanceUpdateRequest
    )

    /**
     * Item ids are sent as strings in a repeated watchListItems query parameter, one occurrence
     * per id, not in the request body.
     */
    @DELETE("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/items/v1")
    suspend fun deleteWatchlistItems(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Long,
        @Query("watchListItems") watchListItemIds: List<String>
    ): WatchlistItemAddOrDeleteResponse

    @DELETE("/web-watchlistvp-service/api/users/{crmCustomerNo}/watchlist/{watchListId}/v1")
    suspend fun deleteWatchlist(
        @Path("crmCustomerNo") customerNo: String,
        @Path("watchListId") watchlistId: Int
    )
}
