/*
 * Converts a business funds-recommendations request into the service request, copying paging and
 * search unchanged and rebuilding each sort and filter entry as its service type.
 */
package de.melretix.module.analyzes.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.analyzes.model.business.FundsRecommendationsRequestBm
import de.melretix.module.analyzes.model.service.EsbFundsRecommendationsFilter
import de.melretix.module.analyzes.model.service.EsbFundsRecommendationsSort
import de.melretix.module.analyzes.model.service.EsbGetFundsRecommendationsRequest

class FundsRecommendationsRequestMapper :
    Transform<FundsRecommendationsRequestBm, EsbGetFundsRecommendationsRequest> {
    override fun transform(bm: FundsRecommendationsRequestBm?): EsbGetFundsRecommendationsRequest {
        // A null input throws IllegalArgumentException instead of producing an empty request.
        requireNotNull(bm) { "Can not map null model" }
        return EsbGetFundsRecommendationsRequest(
            pageNumber = bm.pageNumber,
            pageSize = bm.pageSize,
            search = bm.search,
            sorts = bm.sorts?.map { sort ->
                EsbFundsRecommendationsSort(
                    sortBy = sort.sortBy,
                    sortOrder = sort.sortOrder.toServiceRepresentation()
                )
            },
            filters = bm.filters?.map { filter ->
                EsbFundsRecommendationsFilter(
                    filterBy = filter.filterBy,
                    values = filter.values
                )
            }
        )
    }
}
