/*
 * Shows the watchlist's name as a message on the details view, then hides the view's content.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm

private class LoadWatchlistTitle(
    private val presenter: WatchlistDetailsPresenter,
    private val watchlistBm: WatchlistBm?,
) {

    fun run() {
        // A null watchlist or null name shows an empty string.
        presenter.detailsView?.showMessage(watchlistBm?.watchListName ?: "")
        presenter.detailsView?.hideContent()
    }
}
