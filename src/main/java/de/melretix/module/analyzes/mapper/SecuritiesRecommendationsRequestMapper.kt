/*
 * Converts a business securities-recommendations request into the service request, mirroring the
 * funds request mapper: paging and search are copied, and each sort and filter entry is rebuilt as
 * its service type.
 */
package de.melretix.module.analyzes.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsRequestBm
import de.melretix.module.analyzes.model.service.ESBGetSecuritiesRecommendationsFilter
import de.melretix.module.analyzes.model.service.ESBGetSecuritiesRecommendationsRequest
import de.melretix.module.analyzes.model.service.ESBGetSecuritiesRecommendationsSort

class SecuritiesRecommendationsRequestMapper :
    Transform<SecuritiesRecommendationsRequestBm, ESBGetSecuritiesRecommendationsRequest> {
    override fun transform(bm: SecuritiesRecommendationsRequestBm?): ESBGetSecuritiesRecommendationsRequest {
        // Null input fails fast with IllegalArgumentException.
        requireNotNull(bm) { "Can not map null model" }
        return ESBGetSecuritiesRecommendationsRequest(
            pageNumber = bm.pageNumber,
            pageSize = bm.pageSize,
            search = bm.search,
            sorts = bm.sorts?.map { sort ->
                ESBGetSecuritiesRecommendationsSort(
                    sortBy = sort.sortBy,
                    sortOrder = sort.sortOrder.toServiceRepresentation()
                )
            },
            filters = bm.filters?.map { filter ->
                ESBGetSecuritiesRecommendationsFilter(
                    filterBy = filter.filterBy,
                    values = filter.values
                )
            }
        )
    }
}
