package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.request.OrderModifyRequestBm
import de.melretix.tradingcore.base.model.service.MWOrderModel
import de.melretix.tradingcore.base.model.service.request.MWOrderChangeRequest

internal object OrderModifyRequestMapper : Transform<OrderModifyRequestBm, MWOrderChangeRequest> {

    /**
     * Quotations pass through toBigDecimal, and orderNo is written to the request's lowercase
     * orderno. A null bm gives a request whose fields are all null.
     */
    override fun transform(bm: OrderModifyRequestBm?) = MWOrderChangeRequest(
        orderno = bm?.orderNo,
        orderModel = MWOrderModel.fromValue(bm?.orderModel),
        depotNo = bm?.depotNo,
        costId = bm?.costId,
        limitQuotation = bm?.limitQuotation?.toBigDecimal(),
        stopLimitQuotation = bm?.stopLimitQuotation?.toBigDecimal(),
        securityISIN = bm?.securityIsin,
        securityWKN = bm?.securityWkn,
        operationMode = bm?.operationMode,
        stopQuotation = bm?.stopQuotation?.toBigDecimal(),
        tan = bm?.tan
    )
}
