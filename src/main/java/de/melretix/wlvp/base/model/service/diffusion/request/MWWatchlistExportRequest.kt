/*
 * Carries a watchlist export as a request holding a name, an optional id, an optional item list
 * and an optional depot number. Gson writes these under the keys "1" to "4", and the overrides
 * name the reply class and topic.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistExportResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItem

/**
 * As a data class, equals and hashCode cover all four fields, and the id and item list can be
 * reassigned.
 */
internal data class MWWatchlistExportRequest(@SerializedName("1") val watchlistName: String,
                                    @SerializedName("2") var watchlistId: Long?,
                                    @SerializedName("3") var watchlistItem: List<MWWatchlistItem>?,
                                    @SerializedName("4") val depotNumber: String?) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWWatchlistExportResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/trading/WatchlistExport"
    }
}
