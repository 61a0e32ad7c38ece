/*
 * Handles a watchlist item deletion result. Both outcomes hide the activity indicator; success
 * then reloads the current watchlist, while failure shows the item's details again.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.network.ResultData
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

internal class WatchlistItemDeleteResultHandler(
    private val result: ResultData<Unit>,
    private val presenter: WatchlistDetailsPresenter,
    private val watchlistItem: WatchlistItemBm
) {
    suspend operator fun invoke() {
        when (result) {
            is ResultData.Success -> {
                presenter.detailsView?.setActivityIndicator(false)
                // Reloads using the presenter's own watchlistId, so the list reflects the removal.
                presenter.loadWatchlist(presenter.watchlistId)
            }
            is ResultData.Failure -> {
                presenter.detailsView?.setActivityIndicator(false)
                presenter.detailsView?.showItemDetails(watchlistItem)
            }
        }
    }

}
