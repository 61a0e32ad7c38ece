package de.melretix.wlvp.ui.mapper

import android.content.Context
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.WatchlistKpiBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType
import java.math.BigDecimal

/**
 * Same types, titles, units and order as KpiPerformanceMapper, but the values come from a
 * WatchlistKpiBm, whose field names differ.
 */
class WatchlistKpiPerformanceMapper(
    private val context: Context,
    private val lastSelectedPerformance: KpiPerformanceType,
) : Transform<WatchlistKpiBm?, List<KpiPerformanceModel>> {

    private fun formatValue(value: BigDecimal?): String =
        FormatterUtils.formatNumberWithFallback(
            value?.toDouble(),
            minDigits = 2,
            maxDigits = 2,
            fallback = context.getString(R.string.value_placeholder)
        )

    private fun isSelected(type: KpiPerformanceType): Boolean =
        type == lastSelectedPerformance

    /**
     * A null bm still gives five entries with placeholder values. Only the entry whose type equals
     * lastSelectedPerformance has isSelected set.
     */
    override fun transform(bm: WatchlistKpiBm?): List<KpiPerformanceModel> =
        listOf(
            KpiPerformanceModel(
                type = KpiPerformanceType.INVESTED_CAPITAL,
                title = context.getString(R.string.kpi_invested_capital),
                value = formatValue(bm?.totalInvestedCapital),
                unit = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INVESTED_CAPITAL)
            ),
            KpiPerformanceModel(
                type = KpiPerformanceType.TOTAL_PERC,
                title = context.getString(R.string.kpi_total_performance_percent),
                value = formatValue(bm?.overallPerformancePercent),
                unit = "%",
                isSelected = isSelected(KpiPerformanceType.TOTAL_PERC)
            ),
            KpiPerformanceModel(
                type = KpiPerformanceType.TOTAL_ABS,
                title = context.getString(R.string.kpi_total_performance_absolute),
                value = formatValue(bm?.overallPerformance),
                unit = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.TOTAL_ABS)
            ),
            KpiPerformanceModel(
                type = KpiPerformanceType.INTRADAY_PERC,
                title = context.getString(R.string.kpi_intraday_performance_percent),
                value = formatValue(bm?.intradayPerformancePercent),
                unit = "%",
                isSelected = isSelected(KpiPerformanceType.INTRADAY_PERC)
            ),
            KpiPerformanceModel(
                type = KpiPerformanceType.INTRADAY_ABS,
                title = context.getString(R.string.kpi_intraday_performance_absolute),
                value = formatValue(bm?.intradayPerformance),
                unit = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INTRADAY_ABS)
            )
        )
}
