package de.melretix.module.analyzes.model.business

import de.melretix.core.network.model.BaseRequestBm

/**
 * [SecuritiesRecommendationsRequestBm] send a request against the endpoint SecuritiesRecommendations ([SecuritiesRecommendationsResponseBm]).
 */
data class SecuritiesRecommendationsRequestBm(
    override val customerNumber: String?,
    val pageNumber: Int,
    val pageSize: Int,
    val search: String? = null,
    val sorts: List<RecommendationsSort>? = null,
    val filters: List<RecommendationsFilter>? = null,
    val requestId: Long,
) : BaseRequestBm
