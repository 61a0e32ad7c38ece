package de.melretix.wlvp.ui.presenter

private class WatchlistDeleteConfirmError(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        // Indicator is turned off before the error shows, as on success.
        presenter.view?.setActivityIndicator(false)
        presenter.view?.showError()
    }
}
