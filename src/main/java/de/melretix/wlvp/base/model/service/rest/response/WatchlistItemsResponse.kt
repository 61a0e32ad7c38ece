/*
 * Holds one watchlist item as Gson reads it from JSON, keyed by each SerializedName: purchase
 * date, price, exchange rate and fee, quantity, instrument identification, position and a user
 * comment.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves that value
 * null and callers must check before use.
 */
data class WatchlistItemsResponse(
    @SerializedName("buyDate") val buyDate: String?=null,
    @SerializedName("buyExchangeRate") val buyExchangeRate: Double?=null,
    @SerializedName("buyPrice") val buyPrice: Double?=null,
    @SerializedName("contributorCode") val contributorCode: String?=null,
    @SerializedName("currency") val currency: String?=null,
    @SerializedName("feeAmount") val feeAmount: Double?=null,
    @SerializedName("instrumentIdentifier") val instrumentIdentifier: String?=null,
    @SerializedName("instrumentIdentifierType") val instrumentIdentifierType: InstrumentIdType?=null,
    @SerializedName("position") val position: Int?=null,
    @SerializedName("quantity") val quantity: Double?=null,
    @SerializedName("toolSecurityType") val toolSecurityType: String?=null,
    @SerializedName("tradingPlatform") val tradingPlatform: String?=null,
    @SerializedName("userComment") val userComment: String?=null,
    @SerializedName("watchlistItemId") val watchlistItemId: String?=null
)
