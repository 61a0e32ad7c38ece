/*
 * Bundles one position with its FinancialInfo and an ExchangeRate object, each under its own key.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

/**
 * This top-level exchangeRate is an object, apart from the numeric one inside
 * VirtualPortfolioItemInfo.
 */
data class VirtualPortfolioItemsResponse(
        @SerializedName("virtualPortfolioItemInfo")
        val virtualPortfolioItemInfo: VirtualPortfolioItemInfo? = null,
        @SerializedName("financialInfo")
        val financialInfo: FinancialInfo? = null,
        @SerializedName("exchangeRate")
        val exchangeRate: ExchangeRate? = null
)
