package de.melretix.tradingcore.base.model.business.response

import java.math.BigDecimal

/**
 * Business model for extended position history inquiry response
 * Contains position totals together with the position's turnover entries
 */
data class PosHistInqExtendedResponseBm(
    val depotNo: String?,
    val totalPurchaseCost: BigDecimal?,
    val averagePurchaseQuotation: BigDecimal?,
    val totalNetWorth: BigDecimal?,
    val totalProfitLost: BigDecimal?,
    val totalAmount: BigDecimal?,
    val turnover: List<PosHistTurnoverExtendedBm>
)
