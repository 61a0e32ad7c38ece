/*
 * Status and watchlist item id of one result; either is null when absent.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("watchlistItemId")
    val watchlistItemId: Long? = null
)
