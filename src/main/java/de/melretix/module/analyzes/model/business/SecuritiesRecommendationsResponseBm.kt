package de.melretix.module.analyzes.model.business

import de.melretix.core.network.CBBaseResponse

/**
 * [SecuritiesRecommendationsResponseBm] presents the data provided by the endpoint
 * SecuritiesRecommendation ([SecuritiesRecommendationsRequestBm]).
 */
data class SecuritiesRecommendationsResponseBm(
    val securitiesRecommendations: List<SecuritiesRecommendation>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalPages: Int,
    val totalElements: Int,
    val first: Boolean,
    val last: Boolean,
    val requestId: Long,
) : CBBaseResponse()
