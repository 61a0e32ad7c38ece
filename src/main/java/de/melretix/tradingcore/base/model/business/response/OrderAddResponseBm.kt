package de.melretix.tradingcore.base.model.business.response

import de.melretix.tradingcore.base.model.business.OrderStatus
import java.math.BigDecimal

/**
 * @property isSessionTanActive  This flag defines whether the TAN entered once is to be used for all next orders.
 * @property tradingFeesSummary  general data and total summary result of trading fees
 * @property securityNominalAmount Nominal
 * @property nextOrder list with Take Profit and Stop Loss order data
 */
data class OrderAddResponseBm(
    val costId: String?,
    val costAmount: BigDecimal?,
    val disclaimerText: String?,
    val validityDate: String?,
    val issuer: String?,
    val orderDate: String?,
    val orderTime: String?,
    val orderNo: String,
    val status: OrderStatus?,
    val isSessionTanActive: Boolean,
    val tradingFeesSummary: TradingFeesSummary?,
    val securityNominalAmount: BigDecimal? ,
    val nextOrder: List<NextOrderResponseBm>?
)
