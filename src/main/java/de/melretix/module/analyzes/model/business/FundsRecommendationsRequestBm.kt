/*
 * Paged query for fund recommendations that fulfils BaseRequestBm through customerNumber; search,
 * sorts and filters stay null when omitted, and requestId is always required.
 */
package de.melretix.module.analyzes.model.business

import de.melretix.core.network.model.BaseRequestBm

data class FundsRecommendationsRequestBm(
    override val customerNumber: String,
    val pageNumber: Int,
    val pageSize: Int,
    val search: String? = null,
    val sorts: List<RecommendationsSort>? = null,
    val filters: List<RecommendationsFilter>? = null,
    val requestId: Long
) : BaseRequestBm
