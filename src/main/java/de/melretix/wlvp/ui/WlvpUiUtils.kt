/*
 * Builds the option lists for picker dialogs: performance periods, sort choices and view modes.
 * Each ListPickerItem pairs an enum value with a label from the Context's string resources and a
 * selected flag, found by comparing that value with the selection the caller passes in.
 * getPeriodsList takes its labels from the getPeriodLabel extension. The sorting lists split one
 * choice into two steps: getSortingList picks the category, and the name or performance list picks
 * the direction within it. Item order is written out in each list, not taken from enum declaration
 * order.
 */
package de.melretix.wlvp.ui

import android.content.Context
import de.melretix.coreui.dialog.ListPickerItem
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod
import de.melretix.wlvp.ui.contract.ViewMode
import de.melretix.wlvp.ui.model.WlvpSortingType

/**
 * Holds no state, so the same arguments always give equal lists apart from the resource text.
 */
internal object WlvpUiUtils {

    /**
     * The exhaustive when in getPeriodLabel shows the enum has exactly these eight constants, so
     * exactly one item comes back selected. For example, ONE_MONTH marks only the fourth item.
     */
    fun getPeriodsList(
        context: Context,
        selectedPeriod: WlvpItemPerformancePeriod
    ): List<ListPickerItem> {
        // Lists Year-to-date first, ahead of the intraday and fixed-length periods. This differs
        // from the order of branches in getPeriodLabel.
        return listOf(
            ListPickerItem(
                WlvpItemPerformancePeriod.YEAR_TO_DATE,
                WlvpItemPerformancePeriod.YEAR_TO_DATE.getPeriodLabel(context),
                WlvpItemPerformancePeriod.YEAR_TO_DATE == selectedPeriod
            ),
            ListPickerItem(
                WlvpItemPerformancePeriod.INTRADAY,
                WlvpItemPerformancePeriod.INTRADAY.getPeriodLabel(context),
                WlvpItemPerformancePeriod.INTRADAY == selectedPeriod
            ),
            ListPickerItem(
                WlvpItemPerformancePeriod.ONE_WEEK,
                WlvpItemPerformancePeriod.ONE_WEEK.getPeriodLabel(context),
                WlvpItemPerformancePeriod.ONE_WEEK == selectedPeriod
            ),
            ListPickerItem(
                WlvpItemPerformancePeriod.ONE_MONTH,
                WlvpItemPerformancePeriod.ONE_MONTH.getPeriodLabel(context),
                WlvpItemPerformancePeriod.ONE_MONTH == selectedPeriod
            ),
            ListPickerItem(
                WlvpItemPerformancePeriod.THREE_MONTHS,
                WlvpItemPerformancePeriod.THREE_MONTHS.getPeriodLabel(context),
                WlvpItemPerformancePeriod.THREE_MONTHS == selectedPeriod
            ),
            ListPickerItem(
                WlvpItemPerformancePeriod.SIX_MONTHS,
                WlvpItemPerformancePeriod.SIX_MONTHS.getPeriodLabel(context),
                WlvpItemPerformancePeriod.SIX_MONTHS == selectedPeriod
            ),
            ListPickerItem(
                WlvpItemPerformancePeriod.ONE_YEAR,
                WlvpItemPerformancePeriod.ONE_YEAR.getPeriodLabel(context),
                WlvpItemPerformancePeriod.ONE_YEAR == selectedPeriod
            ),
            ListPickerItem(
                WlvpItemPerformancePeriod.THREE_YEARS,
                WlvpItemPerformancePeriod.THREE_YEARS.getPeriodLabel(context),
                WlvpItemPerformancePeriod.THREE_YEARS == selectedPeriod
            )
        )
    }

    /**
     * The when has no else branch, so a new WlvpItemPerformancePeriod constant will not compile
     * until it gets a label here. It must also be added by hand to getPeriodsList.
     */
    fun WlvpItemPerformancePeriod.getPeriodLabel(context: Context): String {
        return when (this) {
            WlvpItemPerformancePeriod.INTRADAY -> context.getString(R.string.intraday)
            WlvpItemPerformancePeriod.ONE_WEEK -> context.getString(R.string.one_week)
            WlvpItemPerformancePeriod.ONE_MONTH -> context.getString(R.string.one_month)
            WlvpItemPerformancePeriod.ONE_YEAR -> context.getString(R.string.one_year)
            WlvpItemPerformancePeriod.THREE_MONTHS -> context.getString(R.string.three_months)
            WlvpItemPerformancePeriod.THREE_YEARS -> context.getString(R.string.three_years)
            WlvpItemPerformancePeriod.SIX_MONTHS -> context.getString(R.string.six_months)
            WlvpItemPerformancePeriod.YEAR_TO_DATE -> context.getString(R.string.year_to_date)
        }
    }

    /**
     * Offers one entry per category. Each entry's value is the ascending constant, but it counts
     * as selected for either direction. With NAME_DESCENDING current, "alphabetical" is marked
     * selected, yet its value is NAME_ASCENDING.
     */
    fun getSortingList(
        context: Context,
        selectedSortingType: WlvpSortingType
    ): List<ListPickerItem> {
        return listOf(
            ListPickerItem(
                WlvpSortingType.NAME_ASCENDING,
                context.getString(R.string.alphabetical),
                selectedSortingType == WlvpSortingType.NAME_ASCENDING
                        || selectedSortingType == WlvpSortingType.NAME_DESCENDING
            ),
            ListPickerItem(
                WlvpSortingType.PERFORMANCE_ASCENDING,
                context.getString(R.string.performance),
                selectedSortingType == WlvpSortingType.PERFORMANCE_ASCENDING
                        || selectedSortingType == WlvpSortingType.PERFORMANCE_DESCENDING
            )
        )
    }

    /**
     * Only a performance sort can mark an item here; if the current type is a name sort, both
     * items come back unselected.
     */
    fun getPerformanceSortingList(
        context: Context,
        selectedSortingType: WlvpSortingType
    ): List<ListPickerItem> {
        return listOf(
            ListPickerItem(
                WlvpSortingType.PERFORMANCE_ASCENDING,
                context.getString(R.string.sort_ascending),
                selectedSortingType == WlvpSortingType.PERFORMANCE_ASCENDING
            ),
            ListPickerItem(
                WlvpSortingType.PERFORMANCE_DESCENDING,
                context.getString(R.string.sort_descending),
                selectedSortingType == WlvpSortingType.PERFORMANCE_DESCENDING
            )
        )
    }

    /**
     * Mirrors getPerformanceSortingList for the name category; a performance sort leaves both
     * items unselected.
     */
    fun getNameSortingList(
        context: Context,
        selectedSortingType: WlvpSortingType
    ): List<ListPickerItem> {
        return listOf(
            ListPickerItem(
                WlvpSortingType.NAME_ASCENDING,
                context.getString(R.string.sort_ascending),
                selectedSortingType == WlvpSortingType.NAME_ASCENDING
            ),
            ListPickerItem(
                WlvpSortingType.NAME_DESCENDING,
                context.getString(R.string.sort_descending),
                selectedSortingType == WlvpSortingType.NAME_DESCENDING
            )
        )
    }

    /**
     * Covers all four ViewMode constants, so exactly one item is selected. The order is compact,
     * detailed, chart, extended, unlike the enum's declaration order.
     */
    fun getViewModesList(
        context: Context,
        selectedViewMode: ViewMode
    ): List<ListPickerItem> {
        return listOf(
            ListPickerItem(
                ViewMode.COMPACT_VIEW,
                context.getString(R.string.compact_view),
                selectedViewMode == ViewMode.COMPACT_VIEW
            ),
            ListPickerItem(
                ViewMode.DETAILED_VIEW,
                context.getString(R.string.detailed_view),
                selectedViewMode == ViewMode.DETAILED_VIEW
            ),
            ListPickerItem(
                ViewMode.CHART_VIEW,
                context.getString(R.string.chart_view),
                selectedViewMode == ViewMode.CHART_VIEW
            ),
            ListPickerItem(
                ViewMode.EXTENDED_VIEW,
                context.getString(R.string.extended_view),
                selectedViewMode == ViewMode.EXTENDED_VIEW
            )
        )
    }
}
