package de.melretix.tradingcore.base.model.business.response

import java.math.BigDecimal

/**
 * Business model representing the response for order modification requests
 * Contains details about the modified order
 */
data class OrderModifyResponseBm(
    val orderDate: String?,
    val orderTime: String?,
    val orderNo: Long?,

    val limitQuotation: BigDecimal?,
    val stopQuotation: BigDecimal?,
    val stopLimitQuotation: BigDecimal?,
    val costId: String?
)
