/*
 * Watchlist widget result with per-security rows under key "1" and the ids listed under key "2" as
 * failed. It also carries aggregate intraday performance and total value, each 0.0 when absent.
 */
package de.melretix.module.marketdata.v2.service.response.watchlistwidget

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class WatchlistResponse(
    @SerializedName("1")
    val securityResponses: List<WatchlistSecurityResponse>? = null,

    @SerializedName("2")
    val failedId: List<String>? = null,

    @SerializedName("3")
    val intradayPerformance: Double = 0.0,

    @SerializedName("4")
    val totalValue: Double = 0.0
) : CBBaseResponse() {
    override fun isSecuredResponse(): Boolean = false
}
