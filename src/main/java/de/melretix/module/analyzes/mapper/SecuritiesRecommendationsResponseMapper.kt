/*
 * Converts a service securities-recommendations response into the business model. Each entry
 * becomes a SecuritiesRecommendation, with its desknote list, opinion, country and sector rebuilt
 * as business types. The paging fields are copied, and the result carries the requestId supplied
 * at construction.
 */
package de.melretix.module.analyzes.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.analyzes.model.business.Country
import de.melretix.module.analyzes.model.business.Sector
import de.melretix.module.analyzes.model.business.SecuritiesDesknote
import de.melretix.module.analyzes.model.business.SecuritiesRecommendation
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsResponseBm
import de.melretix.module.analyzes.model.service.ESBGetSecuritiesRecommendationsResponse

/**
 * requestId comes from the caller, not the response, so every result this instance maps carries
 * the same id.
 */
class SecuritiesRecommendationsResponseMapper(
    private val requestId: Long
) : Transform<ESBGetSecuritiesRecommendationsResponse, SecuritiesRecommendationsResponseBm> {

    /**
     * The nullable return type is never used: non-null input always yields an object, and null
     * input throws IllegalArgumentException.
     */
    override fun transform(model: ESBGetSecuritiesRecommendationsResponse?): SecuritiesRecommendationsResponseBm? {
        requireNotNull(model) { "Can not map null model" }
        return SecuritiesRecommendationsResponseBm(
            securitiesRecommendations = model.securitiesRecommendations?.map {
                SecuritiesRecommendation(
                    creationDate = it.creationDate,
                    denomination = it.denomination,
                    reutersCode = it.reutersCode,
                    currency = it.currency,
                    isin = it.isin,
                    wkn = it.wkn,
                    desknote = it.desknote?.map { desknote ->
                        SecuritiesDesknote(
                            language = desknote.language,
                            filename = desknote.filename
                        )
                    } ?: emptyList(),
                    opinion = it.opinion.toBm(),
                    target = it.target,
                    buyLimit = it.buyLimit,
                    country = Country(
                        id = it.country.id,
                        name = it.country.name
                    ),
                    stopLoss = it.stopLoss,
                    risk = it.risk,
                    sector = Sector(
                        id = it.sector.id,
                        name = it.sector.name
                    ),
                    kgv = it.priceEarningRatio,
                    dividendYield = it.dividendYield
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
