/*
 * Describes a paged, searchable, sortable and filterable query for securities recommendations,
 * written by Gson under the numeric keys "1" to "5"; every field is nullable.
 */
package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

data class ESBGetSecuritiesRecommendationsRequest(
    @SerializedName("1")
    val pageNumber: Int?,
    @SerializedName("2")
    val pageSize: Int?,
    @SerializedName("3")
    val search: String?,
    @SerializedName("4")
    val sorts: List<ESBGetSecuritiesRecommendationsSort>?,
    @SerializedName("5")
    val filters: List<ESBGetSecuritiesRecommendationsFilter>?
) : CBBaseRequest() {

    /**
     * Pairs this request with the response type it expects, so its reply is read as
     * ESBGetSecuritiesRecommendationsResponse.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = ESBGetSecuritiesRecommendationsResponse::class.java

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/GetSecuritiesRecommendations"
}
