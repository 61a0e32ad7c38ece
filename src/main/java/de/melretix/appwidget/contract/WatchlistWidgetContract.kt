/*
 * Defines the widget's view and presenter roles: the view shows watchlist items, total intraday
 * performance with update date and time, and empty, loading or offline states.
 */
package de.melretix.appwidget.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompactItem

interface WatchlistWidgetContract {
    interface View : CBBaseView {
        fun setData(items: List<CBWLCompactItem>?)
        fun setTotalIntradayPerfAndUpdateTime(totalIntradayPerf: String?, date: String?, time: String?)
        fun setEmptyView()
        fun showLoadingView()
        fun hideLoadingView()
        fun showOfflineView()
    }
    interface Presenter : CBBasePresenter<View>
}
