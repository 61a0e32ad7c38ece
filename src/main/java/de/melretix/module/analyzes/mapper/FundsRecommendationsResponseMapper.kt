/*
 * Converts a service funds-recommendations response into the business model. Each fund entry
 * becomes a FundsRecommendation, with its distribution and fund type enums passed through toBm,
 * the paging fields are copied, and the result is stamped with the requestId given at
 * construction.
 */
package de.melretix.module.analyzes.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.analyzes.model.business.FundsRecommendation
import de.melretix.module.analyzes.model.business.FundsRecommendationsResponseBm
import de.melretix.module.analyzes.model.service.EsbGetFundsRecommendationsResponse

/**
 * requestId comes from the caller, not the response, so every result this instance maps carries
 * the same id.
 */
class FundsRecommendationsResponseMapper(
    private val requestId: Long
) : Transform<EsbGetFundsRecommendationsResponse, FundsRecommendationsResponseBm> {

    override fun transform(model: EsbGetFundsRecommendationsResponse?): FundsRecommendationsResponseBm {
        // Null input throws IllegalArgumentException.
        requireNotNull(model) { "Can not map null model" }
        return FundsRecommendationsResponseBm(
            fundRecommendations = model.fundRecommendations?.map {
                FundsRecommendation(
                    isin = it.isin,
                    wkn = it.wkn,
                    fundName = it.fundName,
                    assetClass = it.assetClass,
                    opinion = it.opinion,
                    savingsPlanCapable = it.savingsPlanCapable,
                    currency = it.currency,
                    distribution = it.distribution.toBm(),
                    replicationType = it.replicationType,
                    fundType = it.fundType.toBm()
                )
            } ?: emptyList(),
            pageNumber = model.pageNumber,
            pageSize = model.pageSize,
            totalPages = model.totalPages,
            totalElements = model.totalElements,
            first = model.first,
            last = model.last,
            requestId = requestId
        )
    }
}
