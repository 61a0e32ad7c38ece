/*
 * Reports an exported watchlist's id, whether the export was only partially executed, and the ids
 * of its items.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * The two nullable fields stay null when their JSON keys "2" and "3" are missing.
 */
data class MWWatchlistExportResponse(
    @SerializedName("1")
    var watchlistId: Long = 0,
    @SerializedName("2")
    var isPartiallyExecuted: Boolean? = null,
    @SerializedName("3")
    var watchlistItemId: List<String>? = null
) : CBBaseResponse()
