/*
 * Handles each emitted list of watchlist items. It recomputes KPIs from the items, account
 * balances and exchange rates, then resolves the stored performance type. On the presenter's
 * dispatcher it sorts the items, sets each one's performance period, and pushes the items, the KPI
 * and the empty or filled state to the view. All results are stored in presenter fields.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.utils.WatchlistKpiCalculation
import de.melretix.wlvp.ui.model.KpiPerformanceType
import java.util.Locale
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class WatchlistItemsCollector(
    private val presenter: WatchlistDetailsPresenter
) : FlowCollector<List<WatchlistItemBm>> {
    override suspend fun emit(value: List<WatchlistItemBm>) {
        presenter.kpi =
            WatchlistKpiCalculation.calculateKpi(value, presenter.accountBalances, presenter.exchangeRates)
        val selectedPerformanceCriteria: String? = presenter.preferenceStorage.getString("SELECTED_PERFORMANC_CRITERIA")
        var selectedPerformanceType = KpiPerformanceType.TOTAL_PERC
        try {
            // The stored text is uppercased with the German locale and must match a constant name;
            // null becomes an empty name, which also fails.
            selectedPerformanceType =
                enumValueOf<KpiPerformanceType>(selectedPerformanceCriteria?.uppercase(Locale.GERMAN) ?: "")
        } catch (e: Exception) {
            // unknown or missing criteria keeps TOTAL_PERC
        }
        presenter.kpiPerformanceModels =
            presenter.detailsView?.buildKpiModels(presenter.kpi, selectedPerformanceType)
        withContext(presenter.dispatcher) {
            presenter.watchlistItems = presenter.sortWatchlistItems(value.toMutableList())
            presenter.watchlistItems.forEach {
                it.currentPerformancePeriod = presenter.performancePeriod
            }
            presenter.detailsView?.setSortingLocked(false)
            presenter.detailsView?.bindWatchlistItems(presenter.watchlistItems, presenter.consumeNewItemIndex())
            presenter.detailsView?.updateKpi(
                presenter.kpi,
                presenter.kpiPerformanceModels?.first { it.isSelected })

            if (presenter.watchlistItems.isNotEmpty()) {
                presenter.detailsView?.hideError()
            } else {
                presenter.detailsView?.showEmptyMessage()
            }
        }
    }
}
