/*
 * Turns a business order-change request into the middleware change request. Limit, stop-limit and
 * stop quotations are converted with toBigDecimal, and the order model goes through
 * MWOrderModel.fromOrderModel. The other values, including the TAN and operation mode, pass
 * through unchanged. A null request gives a middleware request with null fields.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.OrderModifyRequestBm
import de.melretix.tradingcore.base.model.service.MWOrderModel
import de.melretix.tradingcore.base.model.service.request.MWOrderChangeRequest

internal object OrderModifyRequestMapper : Transform<OrderModifyRequestBm, MWOrderChangeRequest> {

    override fun transform(bm: OrderModifyRequestBm?) = MWOrderChangeRequest(
        orderno = bm?.orderNo,
        ordermodel = MWOrderModel.fromOrderModel(bm?.orderModel),
        depotno = bm?.depotNo,
        costId = bm?.costId,
        limitQuotation = bm?.limitQuotation?.toBigDecimal(),
        stopLimitQuotation = bm?.stopLimitQuotation?.toBigDecimal(),
        securityIsin = bm?.securityIsin,
        securityWkn = bm?.securityWkn,
        serviceOperationMode = bm?.operationMode,
        stopQuotation = bm?.stopQuotation?.toBigDecimal(),
        tan = bm?.tan
    )
}
