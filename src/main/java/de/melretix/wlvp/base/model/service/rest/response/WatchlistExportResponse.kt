/*
 * Models a watchlist export reply, which Gson reads in three parts: limits in Info, counts in
 * MetaData and one Result per watchlist. Every value, including the results list itself, is
 * nullable and defaults to null, so callers must check each one before use.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class WatchlistExportResponse(
    @SerializedName("info")
    val info: Info? = null,
    @SerializedName("metaData")
    val metaData: MetaData? = null,
    @SerializedName("results")
    val results: List<Result>? = null
) {
    /**
     * Holds the import position count and the watchlist and item limits exactly as the server
     * sends them.
     */
    data class Info(
        @SerializedName("importPositions")
        val importPositions: Int? = null,
        @SerializedName("initialWatchlists")
        val initialWatchlists: Int? = null,
        @SerializedName("maxNewWatchlistsFromSecurityAccount")
        val maxNewWatchlistsFromSecurityAccount: Int? = null,
        @SerializedName("maxWatchlistItemsForUser")
        val maxWatchlistItemsForUser: Int? = null,
        @SerializedName("maxWatchlistsForUser")
        val maxWatchlistsForUser: Int? = null
    )

    /**
     * Holds success, failure and total as separate nullable counts, read as sent.
     */
    data class MetaData(
        @SerializedName("failure")
        val failure: Int? = null,
        @SerializedName("success")
        val success: Int? = null,
        @SerializedName("total")
        val total: Int? = null
    )

    /**
     * Describes one exported watchlist with the same view settings as
     * VirtualPortfolioServiceModel, keyed by watchlistId and watchlistName, with lastViewedAt in
     * place of lastViewedDate.
     */
    data class Result(
        @SerializedName("lastViewId")
        val lastViewId: Int? = null,
        @SerializedName("lastViewedAt")
        val lastViewedAt: String? = null,
        @SerializedName("minichartConfig")
        val minichartConfig: String? = null,
        @SerializedName("sortAscent")
        val sortAscent: String? = null,
        @SerializedName("sortField")
        val sortField: String? = null,
        @SerializedName("stockPriceChange")
        val stockPriceChange: String? = null,
        @SerializedName("volatility")
        val volatility: String? = null,
        @SerializedName("watchlistId")
        val watchlistId: Long? = null,
        @SerializedName("watchlistName")
        val watchlistName: String? = null
    )
}
