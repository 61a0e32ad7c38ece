/*
 * Holds one watchlist's id and name, which Gson reads from the JSON keys "0" and "1"; the id
 * defaults to 0.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName

data class MWWatchlist(
        // watchListId
        @SerializedName("0")
        var watchlistId: Long = 0,
        // watchlist name
        @SerializedName("1")
        var watchlistName: String? = null)
