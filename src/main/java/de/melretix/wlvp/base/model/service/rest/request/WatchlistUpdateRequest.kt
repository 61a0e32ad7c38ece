package de.melretix.wlvp.base.model.service.rest.request

import com.google.gson.annotations.SerializedName

/**
 * Request object for a watchlist update.
 */
data class WatchlistUpdateRequest(
    @SerializedName("watchlistId")
    val watchlistId: Long? = null,
    @SerializedName("instrumentIdentifier")
    val securityCode: String? = null,
    @SerializedName("instrumentIdentifierType")
    val securityCodeType: String? = null,
    @SerializedName("tradingPlatform")
    val tradingPlatform: String? = null,
    @SerializedName("contributorCode")
    val contributorCode: String? = null,
    @SerializedName("buyDate")
    val buyDate: String? = null,
    @SerializedName("buyPrice")
    val buyPrice: Double? = null,
    @SerializedName("quantity")
    val quantity: Double? = null,
    @SerializedName("feeAmount")
    val feeAmount: Double? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("buyExchangeRate")
    val buyExchangeRate: Double? = null,
    @SerializedName("userComment")
    val userComment: String? = null,
    @SerializedName("toolSecurityType")
    val toolSecurityType: String? = null
)
