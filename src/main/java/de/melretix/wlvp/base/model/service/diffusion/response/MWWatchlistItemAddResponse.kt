/*
 * Carries the id of an added watchlist item, read from JSON key "1", with equality, hashing and
 * text built from that id alone.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * The id defaults to 0 when the response is built without arguments.
 */
class MWWatchlistItemAddResponse(
        @SerializedName("1") val watchlistItemId: Long = 0
) : CBBaseResponse() {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is MWWatchlistItemAddResponse -> false
        else -> watchlistItemId == other.watchlistItemId
    }

    override fun hashCode(): Int = watchlistItemId.hashCode()

    override fun toString(): String = "MWWatchlistItemAddResponse(watchlistItemId=$watchlistItemId)"
}
