/*
 * Hides the activity indicator and shows a new list copied from the presenter's watchlists, empty
 * when they are null.
 */
package de.melretix.wlvp.ui.presenter

internal class WatchlistsUpdateHandler(private val presenter: WatchlistDetailsPresenter) {

    suspend operator fun invoke() {
        presenter.detailsView?.setActivityIndicator(false)
        presenter.detailsView?.showWatchlists(ArrayList(presenter.watchlists.orEmpty()))
    }
}
