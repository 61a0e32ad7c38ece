/*
 * Answers a watchlist inquiry with the list's id, name and items, which Gson fills from the keys
 * "0" to "2".
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class MWWatchlistInqResponse : CBBaseResponse() {
    @SerializedName("0")
    var watchlistId: Long = 0
    @SerializedName("1")
    var watchlistName: String? = null
    @SerializedName("2")
    var items: List<MWWatchlistItem>? = null
    private val watchlistInitData: WatchlistInitDataResponse = WatchlistInitDataResponse()

    /**
     * Labels items as watchlistItem and puts the name in single quotes; watchlistInitData is left
     * out of the text.
     */
    override fun toString(): String {
        return "MWWatchlistInqResponse{" +
                "watchlistId=" + watchlistId +
                ", watchlistName='" + watchlistName + '\'' +
                ", watchlistItem=" + items +
                '}'
    }
}
