/*
 * Builds the same five KPI tiles as the portfolio mapper, in the same order and with the same
 * names, units and selection rule, but from a watchlist KPI result whose values are BigDecimal.
 * Invested capital, overall performance in percent and absolute, and intraday performance in
 * percent and absolute are each read from their own field. A null input is allowed by the
 * Transform type itself. The tile to mark as selected is set once in the constructor.
 */
package de.melretix.wlvp.ui.mapper

import android.content.Context
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.WatchlistKpiBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType
import java.math.BigDecimal

class WatchlistKpiPerformanceMapper(
    private val context: Context,
    private val lastSelectedPerformance: KpiPerformanceType,
) : Transform<WatchlistKpiBm?, List<KpiPerformanceModel>> {

    /**
     * Each BigDecimal is converted to Double before formatting, so digits beyond what a double can
     * hold are rounded away before the two-digit formatting. A null value stays null and gets the
     * placeholder fallback.
     */
    private fun formatValue(value: BigDecimal?): String =
        FormatterUtils.formatNumberWithFallback(
            value?.toDouble(),
            2,
            2,
            context.getString(R.string.value_placeholder)
        )

    private fun isSelected(type: KpiPerformanceType): Boolean =
        type == lastSelectedPerformance

    /**
     * With bm null every field read is null, so all five values take the placeholder while the
     * rest of each tile is filled as usual.
     */
    override fun transform(bm: WatchlistKpiBm?): List<KpiPerformanceModel> =
        listOf(
            KpiPerformanceModel(
                id = KpiPerformanceType.INVESTED_CAPITAL,
                performanceName = context.getString(R.string.kpi_invested_capital),
                performanceValue = formatValue(bm?.totalInvestedCapital),
                valueIndicator = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INVESTED_CAPITAL)
            ),
            KpiPerformanceModel(
                id = KpiPerformanceType.TOTAL_PERC,
                performanceName = context.getString(R.string.kpi_total_performance_percent),
                performanceValue = formatValue(bm?.overallPerformancePercent),
                valueIndicator = "%",
                isSelected = isSelected(KpiPerformanceType.TOTAL_PERC)
            ),
            KpiPerformanceModel(
                id = KpiPerformanceType.TOTAL_ABS,
                performanceName = context.getString(R.string.kpi_total_performance_absolute),
                performanceValue = formatValue(bm?.overallPerformance),
                valueIndicator = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.TOTAL_ABS)
            ),
            KpiPerformanceModel(
                id = KpiPerformanceType.INTRADAY_PERC,
                performanceName = context.getString(R.string.kpi_intraday_performance_percent),
                performanceValue = formatValue(bm?.intradayPerformancePercent),
                valueIndicator = "%",
                isSelected = isSelected(KpiPerformanceType.INTRADAY_PERC)
            ),
            KpiPerformanceModel(
                id = KpiPerformanceType.INTRADAY_ABS,
                performanceName = context.getString(R.string.kpi_intraday_performance_absolute),
                performanceValue = formatValue(bm?.intradayPerformance),
                valueIndicator = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INTRADAY_ABS)
            )
        )
}
