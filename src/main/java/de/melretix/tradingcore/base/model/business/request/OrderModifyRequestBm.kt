/*
 * Holds the inputs for changing an existing order as an immutable data class, with every field
 * nullable so callers may leave any value unset; customerNumber overrides the property required by
 * BaseRequestBm.
 */
package de.melretix.tradingcore.base.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.service.response.OrderModel

/**
 * Limit, stop and stop-limit quotations are separate nullable Doubles, so a request can set each
 * one independently.
 */
data class OrderModifyRequestBm(
    val depotNo: String?,
    val orderNo: Long?,
    val tan: String?,
    val operationMode: CBServiceOperationMode?,
    val limitQuotation: Double?,
    val stopQuotation: Double?,
    val orderModel: OrderModel?,
    val stopLimitQuotation: Double?,
    val securityWkn: String?,
    val securityIsin: String?,
    val costId: String?,
    override val customerNumber: String?
) : BaseRequestBm
