/*
 * Describes one portfolio security with its identifiers, quotes, profit/loss figures and
 * per-account positions, all required and non-null.
 */
package de.melretix.module.accounts.model.business.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
data class PortfolioPositionBm(
    val securityName: String,
    val positionValue: BigDecimal,
    val securityWKN: String,
    val securityISIN: String,
    val unitNote: String,
    val purchaseQuotation: BigDecimal,
    val quotation: BigDecimal,
    val quotationDate: String,
    val quotationCurrency: String,
    val profitLoss: BigDecimal,
    val profitLossPercent: BigDecimal,
    val securityTotalAmount: BigDecimal,
    var investmentAccountPositionResponse: ArrayList<InvActPositionBm>,
    val intradayPerformance: BigDecimal,
    val intradayPerformancePct: BigDecimal
) : Parcelable
