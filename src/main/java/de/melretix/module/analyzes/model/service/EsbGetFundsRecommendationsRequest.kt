package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest

/**
 * Request class that represents the data needed to retrieve all recommendations for the fund list.
 *
 * All parameters are optional.
 *
 * @param pageNumber [Optional] Page number if pageable.
 * @param pageSize [Optional] Number of items per page in case of pageable.
 * @param search [Optional] Search term.
 * @param sorts [Optional] Sort orders.
 * @param filters [Optional] Filters.
 */
data class EsbGetFundsRecommendationsRequest(
    @SerializedName(ESB_PARAM_PAGE_NUMBER)
    val pageNumber: Int? = null,
    @SerializedName(ESB_PARAM_PAGE_SIZE)
    val pageSize: Int? = null,
    @SerializedName(ESB_PARAM_SEARCH)
    val search: String? = null,
    @SerializedName(ESB_PARAM_SORTS)
    val sorts: List<EsbFundsRecommendationsSort>? = null,
    @SerializedName(ESB_PARAM_FILTERS)
    val filters: List<EsbFundsRecommendationsFilter>? = null
) : CBBaseRequest() {

    /**
     * Keys are numbered per class: "1" here is the page number, not the ISIN it means in the
     * recommendation model. Each number must stay unique within this class.
     */
    companion object {
        private const val ESB_PARAM_PAGE_NUMBER = "1"
        private const val ESB_PARAM_PAGE_SIZE = "2"
        private const val ESB_PARAM_SEARCH = "3"
        private const val ESB_PARAM_SORTS = "4"
        private const val ESB_PARAM_FILTERS = "5"
    }

    /**
     * Tells the base request which class the reply is parsed into; it has to match the service
     * named by the topic below.
     */
    override fun getResponseClass(): Class<EsbGetFundsRecommendationsResponse> {
        return EsbGetFundsRecommendationsResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/trading/GetFundsRecommendations"
    }

}
