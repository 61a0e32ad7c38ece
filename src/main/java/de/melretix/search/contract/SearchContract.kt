/*
 * Declares the calls between the search screen and its presenter. The view renders spinners,
 * result lists, history and empty states. The presenter runs overview, paging and instant
 * searches, and it reads and saves the history.
 */
package de.melretix.search.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

interface SearchContract {
    interface View : CBBaseView {
        fun showSpinner()
        /**
         * Items mix header models and securities in display order; null is passed when a search
         * returns nothing.
         */
        fun showResultItems(items: ArrayList<Any>?)
        fun clearList()
        fun showSearchText(text: String?)
        fun hideKeyboard()
        fun setSearchButtonEnabled(enabled: Boolean)
        fun clearHistoryView()
        fun showSecurities(securities: List<CBMarketSecurity>?)
        fun showEmptyState()
        fun showHistoryHeader()
        fun hidePlaceholder()
        fun hideLoadingMore()
        fun hideNoResults()
    }

    interface Presenter : CBBasePresenter<View> {
        fun search(category: Int, searchText: String, offset: Int)
        fun isPaging(): Boolean
        fun showResults()
        fun onSearchTextChanged(searchText: String)
        fun isWpFinderEnabled(): Boolean
        fun setPaging(paging: Boolean)
        fun saveHistory(security: CBMarketSecurity)
        fun clearLoadedPages()
        fun showHistory()
    }
}
