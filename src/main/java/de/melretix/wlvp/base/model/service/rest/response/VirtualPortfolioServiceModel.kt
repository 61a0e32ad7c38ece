/*
 * Holds one virtual portfolio as Gson reads it from a REST response, with each JSON key mapped by
 * @SerializedName to the property of the same name.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null; sort and chart settings stay raw strings.
 */
data class VirtualPortfolioServiceModel(
    @SerializedName("virtualPortfolioId")
    val virtualPortfolioId: Long? = null,
    @SerializedName("virtualPortfolioName")
    val virtualPortfolioName: String? = null,
    @SerializedName("availableLiquidity")
    val availableLiquidity: Double? = null,
    @SerializedName("sortField")
    val sortField: String? = null,
    @SerializedName("sortAscent")
    val sortAscent: String? = null,
    @SerializedName("lastViewedDate")
    val lastViewedDate: String? = null,
    @SerializedName("lastViewId")
    val lastViewId: Int? = null,
    @SerializedName("minichartConfig")
    val minichartConfig: String? = null,
    @SerializedName("stockPriceChange")
    val stockPriceChange: String? = null,
    @SerializedName("volatility")
    val volatility: String? = null,
    @SerializedName("stockHighLow")
    val stockHighLow: String? = null
)
