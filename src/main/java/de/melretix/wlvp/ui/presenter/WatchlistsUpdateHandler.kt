package de.melretix.wlvp.ui.presenter

internal class WatchlistsUpdateHandler(private val presenter: WatchlistDetailsPresenter) {

    suspend operator fun invoke() {
        presenter.view?.setActivityIndicator(false)
        // Passes a new ArrayList; null watchlists become an empty list.
        presenter.view?.showWatchlists(ArrayList(presenter.watchlists.orEmpty()))
    }
}
