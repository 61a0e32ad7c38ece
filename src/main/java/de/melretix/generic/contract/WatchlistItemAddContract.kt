/*
 * Declares the view and presenter pair for adding an item to a watchlist. The presenter is bound
 * to this View through CBBasePresenter, and it can drive the View's loading, error, success,
 * closing and watchlist-display callbacks.
 */
package de.melretix.generic.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem

/**
 *   Contract Specification of Watchlist AddToWatchlist View.
 */
interface WatchlistItemAddContract {

    interface View : CBBaseView {
        fun hideLoadingView()

        fun close()

        fun showLoadingView()

        fun showMessage(message: String)

        fun showGenericError()

        fun showErrorResponse(errorResponse: ErrorResponseBm)

        fun showSuccess()

        /**
         * The list is nullable, so implementations must handle the case where no watchlists are
         * supplied.
         */
        fun showWatchlists(watchlists: List<WatchlistBm>?)

        fun onAddCompleted()
    }

    interface Presenter : CBBasePresenter<View> {
        fun startPresenting()

        fun addWatchlistItem(watchListItem: CBWatchListItem)
    }
}
