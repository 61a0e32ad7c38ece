/*
 * Turns a virtual portfolio result into five KPI tiles in a fixed order: invested capital, then
 * total performance in percent and absolute, then intraday performance in percent and absolute.
 * Each tile gets a localized name, a value formatted through formatValue, a unit and a selected
 * flag from isSelected. Percent tiles use a literal percent sign as their unit, and the others use
 * the currency unit string. The selected type is fixed at construction, so marking a different
 * tile needs a new mapper.
 */
package de.melretix.wlvp.ui.mapper

import android.content.Context
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType

class KpiPerformanceMapper(
    private val context: Context,
    private val lastSelectedPerformance: KpiPerformanceType
) : Transform<VirtualPortfolioBm, List<KpiPerformanceModel>> {

    /**
     * Passes the value with both digit arguments set to 2 and the placeholder string as the
     * fallback for a missing value.
     */
    private fun formatValue(value: Double?): String =
        FormatterUtils.formatNumberWithFallback(
            value,
            2,
            2,
            context.getString(R.string.value_placeholder)
        )

    /**
     * If lastSelectedPerformance matches none of the five tile types, no tile comes out selected.
     */
    private fun isSelected(type: KpiPerformanceType): Boolean =
        type == lastSelectedPerformance

    /**
     * A null bm is accepted: every safe call then yields null, so all five tiles get the fallback
     * value while names, units and selected flags are still set.
     */
    override fun transform(bm: VirtualPortfolioBm?): List<KpiPerformanceModel> =
        listOf(
            KpiPerformanceModel(
                id = KpiPerformanceType.INVESTED_CAPITAL,
                performanceName = context.getString(R.string.kpi_invested_capital),
                performanceValue = formatValue(bm?.investedCapital),
                valueIndicator = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INVESTED_CAPITAL)
            ),
            KpiPerformanceModel(
                id = KpiPerformanceType.TOTAL_PERC,
                performanceName = context.getString(R.string.kpi_total_performance_percent),
                performanceValue = formatValue(bm?.totalPerformancePercent),
                valueIndicator = "%",
                isSelected = isSelected(KpiPerformanceType.TOTAL_PERC)
            ),
            KpiPerformanceModel(
                id = KpiPerformanceType.TOTAL_ABS,
                performanceName = context.getString(R.string.kpi_total_performance_absolute),
                performanceValue = formatValue(bm?.totalAbsolutePerformance),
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
                performanceValue = formatValue(bm?.intradayAbsolutePerformance),
                valueIndicator = context.getString(R.string.kpi_currency_unit),
                isSelected = isSelected(KpiPerformanceType.INTRADAY_ABS)
            )
        )
}
