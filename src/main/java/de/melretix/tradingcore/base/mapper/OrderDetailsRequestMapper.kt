/*
 * Builds the middleware order details request from a business request by parsing the order number
 * from text and copying the depot number, using the companion instance.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.OrderDetailsRequestBm
import de.melretix.tradingcore.base.model.service.request.MWOrdDetInqRequest

class OrderDetailsRequestMapper private constructor() :
    Transform<OrderDetailsRequestBm, MWOrdDetInqRequest> {


    /**
     * toLongOrNull turns a non-numeric or out-of-range number such as "12a" into null instead of
     * throwing, and a null bm gives both fields null.
     */
    override fun transform(bm: OrderDetailsRequestBm?): MWOrdDetInqRequest = MWOrdDetInqRequest(
        orderNo = bm?.orderNo?.toLongOrNull(),
        depotNo = bm?.depotNo
    )

    companion object {
        val instance = OrderDetailsRequestMapper()
    }

}
