/*
 * Carries a watchlist item's buy details as strings, each with an empty default.
 */
package de.melretix.wlvp.ui.model

data class WatchlistItemVm(
    val buyDate: String = "",
    val buyPrice: String = "",
    val units: String = "",
    val feeAmount: String = "",
    val buyExchangeRate: String = "",
    val currency: String = ""
)
