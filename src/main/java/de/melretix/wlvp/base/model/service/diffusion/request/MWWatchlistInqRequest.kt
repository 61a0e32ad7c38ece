/*
 * Builds the inquiry request for one watchlist, keyed by its id under the Gson name "1". The
 * overrides tie it to the inquiry reply class and its topic path.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistInqResponse

/**
 * Request for MW Watchlist Inquiry.
 */
class MWWatchlistInqRequest(
        /**
         * watchlistId for the watchlist to be inquired.
         */
        @SerializedName("1")
        private val watchlistId: Long) : CBBaseRequest() {

    /**
     * toString shows only the id, the single field this request carries.
     */
    override fun toString(): String {
        return "MWWatchlistInqRequest{" +
                "watchlistId=" + watchlistId +
                '}'
    }

    /**
     * Only the id decides equality, matching hashCode, so two inquiries for the same watchlist
     * compare equal and hash alike.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is MWWatchlistInqRequest) return false
        val that = o
        return watchlistId == that.watchlistId
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWWatchlistInqResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/trading/WatchlistInq"
    }

    override fun hashCode(): Int {
        return watchlistId.hashCode()
    }
}
