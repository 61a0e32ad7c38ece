/*
 * Converts the middleware order list response into the business response. It copies the depot and
 * paging values and turns each order item into its business form through OrderItemResponseMapper,
 * keeping the list order.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.OrderAllInqResponseBm
import de.melretix.tradingcore.base.model.service.response.MWOrdAllInqResponse

/**
 * Maps order all inquiry response object received from mw to fit the bo app response
 */
class OrderAllInqResponseMapper private constructor() :
    Transform<MWOrdAllInqResponse, OrderAllInqResponseBm> {

    override fun transform(response: MWOrdAllInqResponse?): OrderAllInqResponseBm {
        return OrderAllInqResponseBm(
            depotNo = response?.depotNo,
            ordersList = response?.ordersList?.map {
                // Runs once per item, and a null ordersList stays null rather than becoming an
                // empty list.
                OrderItemResponseMapper.transform(it)
            },
            pageIndex = response?.pageIndex,
            pageSize = response?.pageSize
        )
    }


    companion object {
        val instance = OrderAllInqResponseMapper()
    }
}
