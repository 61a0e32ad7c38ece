/*
 * Identifies one order by number within a depot; either may be null.
 */
package de.melretix.tradingcore.base.model.business.request

data class OrderDetailsRequestBm(
    val orderNo: String?,
    val depotNo: String?,
)
