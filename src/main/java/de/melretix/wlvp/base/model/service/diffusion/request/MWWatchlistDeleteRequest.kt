/*
 * Describes a request that deletes one watchlist by its id. Gson writes the id under the key "1",
 * and the overrides name the reply class and the topic path this request is tied to.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistDeleteResponse

/**
 * Request for MW Watchlist Delete.
 */
class MWWatchlistDeleteRequest(
    /**
     * ID of the watchlist to delete.
     */
    @SerializedName("1")
    private var watchlistId: Long
) : CBBaseRequest() {

    override fun toString(): String {
        return "MWWatchlistDeleteRequest{" +
                "watchlistId=" + watchlistId +
                '}'
    }

    /**
     * Equality rests on the id alone, matching hashCode, so two delete requests for the same
     * watchlist compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MWWatchlistDeleteRequest) return false

        return watchlistId == other.watchlistId
    }

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWWatchlistDeleteResponse::class.java

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/WatchlistDelete"

    override fun hashCode(): Int =
        watchlistId.hashCode()
}
