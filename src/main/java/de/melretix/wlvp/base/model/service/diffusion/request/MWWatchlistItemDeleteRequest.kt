/*
 * Builds a request to remove one item from a watchlist. It copies the watchlist id and item id
 * from a CBWatchListItem at construction time and sends them under Gson keys 1 and 2.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItemDeleteResponse

class MWWatchlistItemDeleteRequest(watchListItem: CBWatchListItem) : CBBaseRequest() {

    /**
     * Both initializers use !!, so building this request from an item whose watchListId or
     * watchListItemId is null throws a NullPointerException at once.
     */
    @SerializedName("1")
    private var watchlistId: Long = watchListItem.watchListId!!

    @SerializedName("2")
    private var watchlistItemId: Long = watchListItem.watchListItemId!!

    override fun getResponseClass(): Class<out CBBaseResponse?> = MWWatchlistItemDeleteResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/WatchlistItemDelete"

    override fun toString(): String {
        return ("MWWatchlistItemDeleteRequest{" + ", watchlistId=" + watchlistId + ", watchlistItemId=" + watchlistItemId + '}')
    }
}
