package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistAddResponse

/**
 * Request for MW Watchlist Add.
 *
 * @property watchlistName name of the watchlist to be added.
 */
data class MWWatchlistAddRequest(
    /**
     * Name of the watchlist to be added.
     */
    @SerializedName("1")
    val watchlistName: String?
) : CBBaseRequest() {
    /**
     * The reply on this topic is parsed into MWWatchlistAddResponse.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = MWWatchlistAddResponse::class.java

    /**
     * The topic decides where the request is routed. The name goes out under key "1".
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/WatchlistAdd"
}
