/*
 * Turns off the activity indicator, then suspends while the presenter requests the watchlist
 * items.
 */
package de.melretix.wlvp.ui.presenter

private class WatchlistItemDeleteRequest(private val presenter: WatchlistDetailsPresenter) {

    suspend fun run() {
        presenter.detailsView?.setActivityIndicator(false)
        presenter.requestWatchlistItems()
    }
}
