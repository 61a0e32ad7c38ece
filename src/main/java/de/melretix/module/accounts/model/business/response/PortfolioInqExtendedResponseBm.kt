/*
 * Bundles portfolio positions with optional intraday profit/loss totals, absolute and percent,
 * which default to null.
 */
package de.melretix.module.accounts.model.business.response

import java.math.BigDecimal

data class PortfolioInqExtendedResponseBm(
    var portfolioInquiryPositionResponse: List<PortfolioPositionBm>,
    val sumIntradayProfitLoss: BigDecimal? = null,
    val sumIntradayProfitLossPercent: BigDecimal? = null
)
