/*
 * Holds the optional figures of one portfolio position history entry; closing date and order type
 * default to null when not given.
 */
package de.melretix.depot.ui.protfolio

import de.melretix.tradingcore.base.model.business.OrderType
import java.math.BigDecimal

data class CBPortfolioPositionHistoryUiModel(
    val purchaseQuotation: BigDecimal?,
    val securityAmountExecuted: BigDecimal?,
    val closingDate: String? = null,
    val orderType: OrderType? = null,
    val currentPriceIntoQuantity: BigDecimal?,
    val purchasePriceIntoQuantity: BigDecimal?,
    val profitLoss: BigDecimal?,
)
