/*
 * Defines the main analyze list screen. The presenter receives loading, refresh, search, filter
 * and click events for items. The view answers by showing items, filtered items or an empty state,
 * opening order, detail or chart screens, and toggling refresh and filter state. Items arrive as
 * AnalyzesItemVm, while order, detail and chart views take a CBMarketSecurity.
 */
package de.melretix.analyzes.contract

import de.melretix.analyzes.model.AnalyzesDisplayOption
import de.melretix.analyzes.model.AnalyzesItemVm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.filter.model.GenericFilterFieldVm
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.tradingcore.base.model.business.OrderType

interface AnalyzesMainContract {
    interface View : CBBaseView {
        fun showItems(items: List<AnalyzesItemVm>)
        fun showEmptyState()
        fun showFilteredItems(items: List<AnalyzesItemVm>)
        fun showFilters()
        fun showOrderDialog(orderType: OrderType, item: CBMarketSecurity)
        fun showDisplayOptionList(options: List<AnalyzesDisplayOption>)
        fun showSecurityDetails(marketSecurity: CBMarketSecurity)
        fun showSecurityChart(marketSecurity: CBMarketSecurity)
        fun showRefreshing(refreshing: Boolean)
        fun showGeneralError()
        fun setFilterEnabled(filterEnabled: Boolean)
    }

    interface Presenter : CBBasePresenter<View> {
        fun loadItems()
        /**
         * Receives the view model, but the view's showOrderDialog needs a CBMarketSecurity, the
         * type MarketSecurityMapper builds from an AnalyzesItemVm.
         */
        fun onOrderClicked(event: OrderType, item: AnalyzesItemVm)
        fun onItemDetailsRequested(item: AnalyzesItemVm)
        fun applyFilters(filters: List<GenericFilterFieldVm>)
        fun onItemClicked(item: AnalyzesItemVm)
        fun onSearchChanged(query: String)
        fun onRefresh()
        fun hasActiveFilters(): Boolean
    }

    /**
     * A fun interface, so a lambda can report a switch between card and list display.
     */
    fun interface ItemDisplayTypeChangedListener {
        fun onDisplayTypeChanged(type: ItemDisplayType)
    }
}
