/*
 * Builds one market security from a search proposal item, copying its identifiers and names and
 * converting its service security type through SecurityType.fromService.
 */
package de.melretix.module.search.v2.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.search.v2.model.service.SearchProposalItem

object InstantSearchResultMapper :
    Transform<SearchProposalItem?, CBMarketSecurity> {

    override fun transform(data: SearchProposalItem?) = CBMarketSecurity(
        isin = data?.isin,
        homeCode = data?.wkn,
        securityName = data?.name,
        shortName = data?.shortName,
        securityType = SecurityType.fromService(data?.securityType)
    ).apply {
        // The item's notation id is set after construction as the default notation; it is null
        // when the item or its notation id is null.
        defaultIdnotation = data?.idNotation
    }
}
