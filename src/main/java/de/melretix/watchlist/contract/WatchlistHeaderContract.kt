package de.melretix.watchlist.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm

interface WatchlistHeaderContract {

    interface View : CBBaseView {
        /**
         * The list may be null, not just empty.
         */
        fun showWatchlists(watchlistBms: List<WatchlistBm>?)
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * The flag is passed on as the realTimeRequest of the fetch.
         */
        fun loadWatchlists(realTimeRequest: Boolean)
    }

}
