/*
 * Carries the id of a deleted watchlist, read from JSON key "1" on top of the base response
 * fields.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MWWatchlistDeleteResponse(@SerializedName("1") val watchlistId: Long = 0) : CBBaseResponse() {

    /**
     * Replaces the generated data-class text with a brace form that lists only watchlistId.
     */
    override fun toString(): String {
        return "MWWatchlistDeleteResponse{" +
                "watchlistId=" + watchlistId +
                '}'
    }
}
