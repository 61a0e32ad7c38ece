/*
 * Holds a cancelled order's number, date and time, each possibly null.
 */
package de.melretix.tradingcore.base.model.business.response

data class OrderCancelResponseBm(
    val orderNo: Long?,
    val orderDate: String?,
    val orderTime: String?
)
