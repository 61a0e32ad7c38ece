package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Response class that contains all the fund recommendations.
 *
 * @param fundRecommendations List of fund recommendations
 * @param pageNumber Page number
 * @param pageSize Number of recommendations on this page
 * @param totalPages Total number of pages
 * @param totalElements Total number of recommendations
 * @param first Marker is first page
 * @param last Marker is last page
 */
data class EsbGetFundsRecommendationsResponse(
    @SerializedName(ESB_PARAM_FUND_RECOMMENDATIONS)
    val fundRecommendations: List<EsbGetFundsRecommendation>?,
    @SerializedName(ESB_PARAM_PAGE_NUMBER)
    val pageNumber: Int,
    @SerializedName(ESB_PARAM_PAGE_SIZE)
    val pageSize: Int,
    @SerializedName(ESB_PARAM_TOTAL_PAGES)
    val totalPages: Int,
    @SerializedName(ESB_PARAM_TOTAL_ELEMENTS)
    val totalElements: Int,
    @SerializedName(ESB_PARAM_FIRST_PAGE)
    val first: Boolean,
    @SerializedName(ESB_PARAM_LAST_PAGE)
    val last: Boolean
) : CBBaseResponse() {

    /**
     * Own numbering again: here "2" is the page number, whereas the request sends the page number
     * under "1".
     */
    companion object {
        /**
         * Nullable, so a page without results may arrive with this key missing; callers should
         * treat null like an empty list.
         */
        private const val ESB_PARAM_FUND_RECOMMENDATIONS = "1"
        private const val ESB_PARAM_PAGE_NUMBER = "2"
        private const val ESB_PARAM_PAGE_SIZE = "3"
        private const val ESB_PARAM_TOTAL_PAGES = "4"
        private const val ESB_PARAM_TOTAL_ELEMENTS = "5"
        private const val ESB_PARAM_FIRST_PAGE = "6"
        private const val ESB_PARAM_LAST_PAGE = "7"
    }
}
