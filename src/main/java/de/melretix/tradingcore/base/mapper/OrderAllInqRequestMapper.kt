/*
 * Converts a business order inquiry request into the middleware inquiry request in one call. Depot
 * and sort fields are copied, order type and status filter go through the middleware types'
 * converters, and missing paging values become 0. Callers use the shared companion instance, since
 * the constructor is private.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.OrderAllInqRequestBm
import de.melretix.tradingcore.base.model.service.MWFilterByStatus
import de.melretix.tradingcore.base.model.service.MWOrderType
import de.melretix.tradingcore.base.model.service.request.MWOrdAllInqRequest

/**
 * Maps order all inquiry request object received from bo app to fit the mw request
 */
class OrderAllInqRequestMapper private constructor() : Transform<OrderAllInqRequestBm, MWOrdAllInqRequest> {
    override fun transform(bm: OrderAllInqRequestBm?): MWOrdAllInqRequest {

        // A null bm or a null pageIndex or pageSize gives 0, so both paging values are always set,
        // while sortFieldName and sortOrder may stay null.
        return MWOrdAllInqRequest(
            depotNo = bm?.depotNo,
            orderType = MWOrderType.fromOrderType(bm?.orderType),
            filterByStatus = MWFilterByStatus.fromFilterByStatus(bm?.filterByStatus),
            sortFieldName = bm?.sortFieldName,
            sortOrder = bm?.sortOrder,
            pageIndex = bm?.pageIndex ?: 0,
            pageSize = bm?.pageSize ?: 0
        )
    }

    companion object {
        val instance = OrderAllInqRequestMapper()
    }
}
