/*
 * Holds one execution of an order: executed amount, quotation and its currency, date and time
 * strings and order number, all nullable and defaulting to null.
 */
package de.melretix.tradingcore.base.model.business.response

import java.math.BigDecimal

data class OrderExecutionBm(
    val securityAmountExecuted: BigDecimal? = null,
    val quotation: BigDecimal? = null,
    val quotationCurrency: String? = null,
    val quotationDate: String? = null,
    val quotationTime: String? = null,
    val valueDate: String? = null,
    val orderNo: Long? = null
)
