/*
 * Turns a search proposal response into a list of market securities, converting each proposal item
 * through InstantSearchResultMapper.
 */
package de.melretix.module.search.v2.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.search.v2.model.service.SearchProposalResponse

object InstantSearchResponseMapper :
    Transform<SearchProposalResponse, List<CBMarketSecurity>> {

    override fun transform(data: SearchProposalResponse?): List<CBMarketSecurity> {
        // A null response, or an item list left null, yields an empty list rather than null.
        return data?.searchItem?.map { InstantSearchResultMapper.transform(it) } ?: emptyList()
    }
}
