package de.melretix.wlvp.base.model.business.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Business virtual portfolio data holder
 *
 * @property virtualPortfolioId [Long] virtual portfolio ID
 * @property virtualPortfolioName [String] virtual portfolio name
 * @property availableLiquidity [Double] available liquidity
 * @property virtualPortfolioTotalValue [Double] virtual portfolio total value
 * @property sumOfTotalValueAndLiquidity [Double] sum of total value and liquidity
 * @property intradayPerformancePercent [Double] intraday performance in percent
 * @property intradayAbsolutePerformance [Double] intraday absolute performance
 * @property totalPerformancePercent [Double] total performance in percent
 * @property totalAbsolutePerformance [Double] total absolute performance
 * @property investedCapital [Double] invested capital
 * @property sortField [String] sort field
 * @property sortAscent [String] sort direction
 * @property lastViewedDate [String] last viewed date
 * @property lastViewId [Int] last viewed ID
 * @property minichartConfig [String] minichart settings
 * @property stockPriceChange [String] stock price change
 * @property volatility [String] volatility
 * @property stockHighLow [String] stock high/low indicator
 */
@Parcelize
@Suppress("LongParameterList")
data class VirtualPortfolioBm(
    val virtualPortfolioId: Long,
    val virtualPortfolioName: String,
    val availableLiquidity: Double,
    val virtualPortfolioTotalValue: Double,
    val sumOfTotalValueAndLiquidity: Double,
    val intradayPerformancePercent: Double,
    val intradayAbsolutePerformance: Double,
    val totalPerformancePercent: Double,
    val totalAbsolutePerformance: Double,
    val investedCapital: Double,
    val sortField: String,
    val sortAscent: String,
    val lastViewedDate: String,
    val lastViewId: Int,
    val minichartConfig: String,
    val stockPriceChange: String,
    val volatility: String,
    val stockHighLow: String
) : Parcelable
