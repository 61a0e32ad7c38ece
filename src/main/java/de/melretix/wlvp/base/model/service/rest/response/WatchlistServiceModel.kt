/*
 * Pairs a watchlist's numeric id and name for Gson; only the name lacks a default, so Kotlin
 * callers must pass it.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class WatchlistServiceModel(
    @SerializedName("watchlistId")
    val watchlistId: Int? = null,
    @SerializedName("watchlistName")
    val watchlistName: String?
)
