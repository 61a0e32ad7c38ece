/*
 * Reads the deleted item's id from JSON key "1" into a private mutable field, whose only use here
 * is the toString text.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWWatchlistItemDeleteResponse : CBBaseResponse() {

    @SerializedName(value = "1")
    private var watchlistItemId: Long = 0

    override fun toString(): String {
        return "MWWatchlistItemDeleteResponse{" +
                "watchlistItemId=$watchlistItemId" +
                '}'
    }
}
