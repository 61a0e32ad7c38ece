/*
 * One page of FundsRecommendation entries with paging totals, first and last flags, and a
 * requestId field like the request's.
 */
package de.melretix.module.analyzes.model.business

data class FundsRecommendationsResponseBm(
    val fundRecommendations: List<FundsRecommendation>,
    val pageNumber: Int,
    val pageSize: Int,
    val totalPages: Int,
    val totalElements: Int,
    val first: Boolean,
    val last: Boolean,
    val requestId: Long
)
