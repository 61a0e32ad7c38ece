/*
 * Carries the id of an updated watchlist, read from JSON key "1" and defaulting to 0, with
 * value-based equality and hashing.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWWatchlistUpdateResponse(
        @SerializedName("1") private val watchlistId: Long = 0L
) : CBBaseResponse() {

    override fun toString(): String = "MWWatchlistUpdateResponse{watchlistId=$watchlistId}"


    /**
     * Only watchlistId is compared, so any fields inherited from CBBaseResponse do not affect
     * equality.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is MWWatchlistUpdateResponse -> false
        else -> watchlistId == other.watchlistId
    }

    override fun hashCode(): Int = watchlistId.hashCode()
}
