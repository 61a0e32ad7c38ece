package de.melretix.tradingcore.base.model.business.response

import de.melretix.tradingcore.base.model.business.OrderItemBm

/**
 * @property depotNo depot number
 * @property ordersList orders of the returned page
 * @property pageIndex index of the returned page
 * @property pageSize records limit per page
 */
data class OrderAllInqResponseBm(
    val depotNo: String? = null,
    val ordersList: List<OrderItemBm>? = null,
    val pageIndex: Int? = null,
    val pageSize: Int? = null
)
