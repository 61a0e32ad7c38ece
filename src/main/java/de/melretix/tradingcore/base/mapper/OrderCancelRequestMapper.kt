package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.OrderModifyRequestBm
import de.melretix.tradingcore.base.model.service.request.MWOrderCancelRequest

/**
 * Maps order cancel request object received from bo app to fit the mw request
 */
class OrderCancelRequestMapper : Transform<OrderModifyRequestBm?, MWOrderCancelRequest> {
    /**
     * Cancelling reuses the modify request model. Its operationMode is sent as serviceOperationMode,
     * and a null input gives an all-null request.
     */
    override fun transform(bm: OrderModifyRequestBm?): MWOrderCancelRequest {
        return MWOrderCancelRequest(
            depotno = bm?.depotNo,
            orderno = bm?.orderNo,
            tan = bm?.tan,
            serviceOperationMode = bm?.operationMode
        )

    }
}
