/*
 * Turns off the activity indicator, then selects a watchlist on the presenter: the given previous
 * one if present, else the presenter's first watchlist, else none.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm

internal class WatchlistDeleteConfirmCheck(
    private val presenter: WatchlistDetailsPresenter,
    private val previousWatchlist: WatchlistBm?,
) {
    fun run() {
        presenter.detailsView?.setActivityIndicator(false)
        if (previousWatchlist != null) {
            presenter.onWatchlistSelected(previousWatchlist)
            // Skips the fallback below.
            return
        }
        // Without a previous watchlist, fall back to the first remaining one
        presenter.watchlists?.firstOrNull()?.let { presenter.onWatchlistSelected(it) }
    }
}
