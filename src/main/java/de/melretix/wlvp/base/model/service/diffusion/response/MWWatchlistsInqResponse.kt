/*
 * Wraps the watchlists that a response lists under JSON key "0", with equality and hashing
 * delegated to that list.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWWatchlistsInqResponse(
        @SerializedName("0") val watchlist: List<MWWatchlist>? = null
) : CBBaseResponse() {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is MWWatchlistsInqResponse -> false
        else -> watchlist == other.watchlist
    }

    /**
     * A null list hashes to 0, because Kotlin's hashCode on a nullable receiver is null-safe.
     */
    override fun hashCode(): Int = watchlist.hashCode()

    override fun toString(): String = "MWWatchlistsInqResponse(watchlist=$watchlist)"

}
