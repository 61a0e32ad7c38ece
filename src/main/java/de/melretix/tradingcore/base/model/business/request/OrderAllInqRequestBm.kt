/*
 * Carries the filters, sort choice and paging for an order listing. Only sortOrder, pageIndex and
 * pageSize must be given; the other fields may be null.
 */
package de.melretix.tradingcore.base.model.business.request

import de.melretix.core.network.model.service.SortOrder
import de.melretix.tradingcore.base.model.business.FilterByStatus
import de.melretix.tradingcore.base.model.business.OrderType

data class OrderAllInqRequestBm(
    val depotNo: String?,
    val orderType: OrderType?,
    val filterByStatus: FilterByStatus?,
    val sortFieldName: Int?,
    val sortOrder: SortOrder,
    val pageIndex: Int,
    val pageSize: Int
)
