package de.melretix.wlvp.ui.presenter

private class LocalWatchlistItemAddDisableSorting(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        // Counterpart of WatchlistChangedEnableSorting, which passes true instead.
        presenter.detailsView?.setSortingLocked(false)
    }
}
