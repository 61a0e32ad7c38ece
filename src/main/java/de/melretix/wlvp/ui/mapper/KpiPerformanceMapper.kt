package de.melretix.wlvp.ui.mapper

import android.content.Context
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType

/**
 * Maps a VirtualPortfolioBm to five KPI models in a fixed order. Each type appears once, so at
 * most one model is marked selected: the one matching lastSelectedPerformance.
 */
class KpiPerformanceMapper(
    private val context: Context,
    private val lastSelectedPerformance: KpiPerformanceType
) : Transform<VirtualPortfolioBm, List<KpiPerformanceModel>> {

    /**
     * Always two fraction digits, so 12.3 shows as two decimals. A null value shows the
     * placeholder string instead of a number.
     */
    private fun formatValue(value: Double?): String =
        FormatterUtils.formatNumberWithFallback(
            value,
            minDigits = 2,
            maxDigits = 2,
            context.getString(R.string.value_placeholder)
        )

    private fun isSelected(type: KpiPerformanceType): Boolean =
        type == lastSelectedPerformance

    /**
     * A null bm still yields all five entries, each showing the placeholder. Percent types use a
     * literal "%" unit, and absolute types use the currency unit resource.
     */
    override fun transform(bm: VirtualPortfolioBm?): List<KpiPerformanceModel> =
        listOf(
            KpiPerformanceModel(
                type = KpiPerformanceType.INVESTED_CAPITAL,
                title = context.getString(R.string.kpi_invested_capital),
                value = formatValue(bm?.investedCapital),
                unit = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INVESTED_CAPITAL)
            ),
            KpiPerformanceModel(
                type = KpiPerformanceType.TOTAL_PERC,
                title = context.getString(R.string.kpi_total_performance_percent),
                value = formatValue(bm?.totalPerformancePercent),
                unit = "%",
                isSelected = isSelected(KpiPerformanceType.TOTAL_PERC)
            ),
            KpiPerformanceModel(
                type = KpiPerformanceType.TOTAL_ABS,
                title = context.getString(R.string.kpi_total_performance_absolute),
                value = formatValue(bm?.totalAbsolutePerformance),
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
                value = formatValue(bm?.intradayAbsolutePerformance),
                unit = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INTRADAY_ABS)
            )
        )
}
