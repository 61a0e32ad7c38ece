/*
 * Declares the contract between a watchlist details screen and its presenter. The view only
 * exposes display calls for loading, refreshing, items, empty, error, KPI, sorting, period and
 * dialog states. The presenter receives lifecycle, loading, edit-mode, selection, item, filter,
 * sorting, KPI and watchlist events. Control runs from view events into the presenter, which
 * answers by calling back into the view, so the presenter holds the screen's state and the view
 * mirrors it. Both parts extend the shared base view and presenter types, and the presenter is
 * typed to this View.
 */
package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.model.business.WlvpItemPerformancePeriod
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.business.response.WatchlistKpiBm
import de.melretix.wlvp.ui.model.KpiPerformanceModel
import de.melretix.wlvp.ui.model.KpiPerformanceType
import de.melretix.wlvp.ui.model.WlvpSortingType

interface WatchlistDetailsContract {

    /**
     * Pairs such as showLoading/hideLoading, showRefreshing/hideRefreshing,
     * showContent/hideContent and showError/hideError let the presenter switch each state on and
     * off separately; buildKpiModels is the only member here that returns a value.
     */
    interface View : CBBaseView {
        fun showLoading()
        fun hideLoading()
        fun showRefreshing()
        fun hideRefreshing()
        fun showItems(items: List<WatchlistItemBm>)
        fun showEmptyState()
        fun showContent()
        fun hideContent()
        fun showError(message: String)
        /** Shows that a request failed, without a text of the server's. */
        fun showError()
        fun hideError()
        fun showNoNetwork()
        fun showTitle(title: String?)
        fun setViewMode(viewMode: ViewMode)
        fun updateViewMode(viewMode: ViewMode)
        fun showEditMode()
        fun showItemDetails(item: WatchlistItemBm)
        fun showItemShare(item: WatchlistItemBm, shareText: String)
        fun showItemNote(item: WatchlistItemBm, note: String?)
        fun showFilteredItems(items: List<WatchlistItemBm>, query: String)
        fun showKpis(kpis: List<KpiPerformanceModel>)
        /**
         * Lets the presenter ask the view to turn a nullable KPI result and the selected type into
         * display models, whose list type matches what showKpis takes.
         */
        fun buildKpiModels(kpi: WatchlistKpiBm?, selected: KpiPerformanceType): List<KpiPerformanceModel>
        fun showKpiDetail(kpi: KpiPerformanceModel)
        fun updateKpi(kpi: WatchlistKpiBm?, selected: KpiPerformanceModel?)
        fun showSelectedSorting(sorting: WlvpSortingType)
        fun showSortingDialog()
        fun setSortingLocked(locked: Boolean)
        fun showSortingOption(sorting: WlvpSortingType)
        fun showPerformancePeriod(period: WlvpItemPerformancePeriod)
        fun updatePerformancePeriod(period: WlvpItemPerformancePeriod)
        fun showSecurityIdentification(data: SecurityIdentificationData)
        fun showSecurity(security: CBMarketSecurity)
        fun highlightItem(itemId: Long)
        fun removeItem(itemId: Long)
        fun showWatchlists(watchlists: ArrayList<WatchlistBm>?)
        fun showEmptyMessage()
        fun showMessage(message: String)
        fun showConfirmation(title: String?, message: String)
        fun showSuccess()
        fun showCopyMessage(message: String)
        fun showItemRemoved(item: WatchlistItemBm)
        fun showAddDialog()
        /**
         * The position argument defaults to -1 when a caller leaves it out.
         */
        fun bindWatchlistItems(items: List<WatchlistItemBm>, position: Int = -1)
    }

    /**
     * isItemSelected, isItemEditable, hasSelection, isEditMode and isLocalWatchlist are queries
     * answered from state the implementation holds; the other members are event notifications.
     */
    interface Presenter : CBBasePresenter<View> {
        fun onViewReady()
        fun onResume()
        fun onPause()
        fun onPresentingStarted()
        fun onSaveState()

        fun onBackPressed()
        fun onCloseRequested()

        fun onRetry()
        fun onRefreshRequested()
        fun onPageLoaded()
        fun onDataLoaded()
        fun onLoadFailed()

        fun onEditModeEntered()
        fun onAddItemRequested()
        fun onItemDeleteRequested(item: WatchlistItemBm)
        fun isItemSelected(item: WatchlistItemBm): Boolean
        fun isItemEditable(item: WatchlistItemBm): Boolean
        fun hasSelection(): Boolean
        fun onSelectAllChanged(selected: Boolean)
        fun onSelectionCleared()
        fun isEditMode(): Boolean

        fun onItemClicked(item: WatchlistItemBm)
        fun onItemDetailsOpened(item: WatchlistItemBm)
        fun onItemUpdateRequested(item: WatchlistItemBm)
        fun onItemShareRequested(item: WatchlistItemBm)
        fun onItemAlertRequested(item: WatchlistItemBm)
        fun onItemNoteSaved(itemId: Long, note: String)
        fun onItemPositionChanged(itemId: Long)
        fun onItemMoved(item: WatchlistItemBm)

        fun onSearchCleared()
        /**
         * This toggle handler and those for sort, expand and refresh return a Boolean to their
         * caller, unlike the other event handlers.
         */
        fun onFilterChanged(isEnabled: Boolean): Boolean
        fun onFilterReset()
        fun onSortToggled(isEnabled: Boolean): Boolean
        fun onSortingChanged(sorting: WlvpSortingType)
        fun onExpandToggled(isExpanded: Boolean): Boolean
        fun onRefreshToggled(isEnabled: Boolean): Boolean
        fun isLocalWatchlist(): Boolean
        /**
         * Both security callbacks accept null, so an implementation has to handle a missing
         * security.
         */
        fun onSecuritySelected(security: CBMarketSecurity?)
        fun onPerformancePeriodChanged(performancePeriod: WlvpItemPerformancePeriod)
        fun onKpiSelected(kpi: KpiPerformanceModel)
        fun onSecurityDetailsRequested(security: CBMarketSecurity?)
        fun onNewsRequested()
        fun onWatchlistIdSelected(watchlistId: Long)
        fun onWatchlistSelected(watchlist: WatchlistBm)
        fun onConfirmDelete()
        fun onItemRemoved(itemId: Long)
        fun onListScrolledToEnd()
        /**
         * Takes a Boolean flag and returns a Boolean; the meaning of both comes from the
         * implementation.
         */
        fun isLoggedIn(b: Boolean): Boolean
    }
}
