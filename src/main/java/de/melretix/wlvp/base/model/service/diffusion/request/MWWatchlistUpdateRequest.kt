/*
 * Requests a change to the name of a watchlist, identified by its id, and sends the two values
 * under Gson keys 1 and 2.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistUpdateResponse

class MWWatchlistUpdateRequest(
    @SerializedName("1") private var watchlistId: Long,
    @SerializedName("2") private var watchlistName: String?
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse?> = MWWatchlistUpdateResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/WatchlistUpdate"

    override fun toString(): String {
        return ("MWWatchlistUpdateRequest{" + "watchlistId=" + watchlistId + ", watchlistName='" + watchlistName + '\''.toString() + '}'.toString())
    }

    /**
     * Two requests are equal when both the id and the name match, and a null name equals only
     * another null name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MWWatchlistUpdateRequest) {
            return false
        }
        val request = other
        return (watchlistId == request.watchlistId
                && watchlistName == request.watchlistName)
    }

    /**
     * Combines the id's Long hash with the name's hash as 31 * result + nameHash. For watchlistId
     * 7 and a null name, the Long hash gives 7, so the result is 7 * 31 + 0 = 217.
     */
    override fun hashCode(): Int {
        var result = watchlistId.hashCode()
        result = 31 * result + (watchlistName?.hashCode() ?: 0)
        return result
    }
}
