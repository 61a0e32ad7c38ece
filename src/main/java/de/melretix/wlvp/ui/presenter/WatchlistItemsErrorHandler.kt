/*
 * Handles an error from the watchlist items flow by unlocking sorting and showing the no-network
 * state, switching to the presenter's dispatcher for both view calls.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class WatchlistItemsErrorHandler(private val presenter: WatchlistDetailsPresenter) {

    suspend operator fun invoke(
        collector: FlowCollector<List<WatchlistItemBm>>,
        e: Throwable
    ) {
        withContext(presenter.dispatcher) {
            presenter.detailsView?.setSortingLocked(false)
            presenter.detailsView?.showNoNetwork()
        }
    }
}
