/*
 * Pairs a view that receives watchlist item events and item error events with a presenter that
 * declares nothing beyond the base presenter.
 */
package de.melretix.watchlist.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.domain.models.events.CBWatchListItemEvent
import de.melretix.wlvp.base.domain.models.events.CBWatchlistItemErrorEvent

interface WatchlistItemContract {

    interface View : CBBaseView {
        fun showItemEvent(event: CBWatchListItemEvent)
        fun showItemError(event: CBWatchlistItemErrorEvent)
    }

    interface Presenter : CBBasePresenter<View>
}
