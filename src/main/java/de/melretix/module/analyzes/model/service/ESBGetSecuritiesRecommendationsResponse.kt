/*
 * Holds one page of securities recommendations, read by Gson from keys "1" to "7", with page
 * number, size, totals and first/last flags; only the list is nullable.
 */
package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class ESBGetSecuritiesRecommendationsResponse(
    @SerializedName("1")
    val securitiesRecommendations: List<ESBGetSecuritiesRecommendation>?,
    @SerializedName("2")
    val pageNumber: Int,
    @SerializedName("3")
    val pageSize: Int,
    @SerializedName("4")
    val totalPages: Int,
    @SerializedName("5")
    val totalElements: Int,
    @SerializedName("6")
    val first: Boolean,
    @SerializedName("7")
    val last: Boolean
) : CBBaseResponse()
