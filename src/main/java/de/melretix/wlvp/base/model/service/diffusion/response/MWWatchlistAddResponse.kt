/*
 * Carries the id of a newly added watchlist, read from JSON key "1", or 0 when absent.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MWWatchlistAddResponse(@SerializedName("1") val watchlistId: Long = 0) : CBBaseResponse()
