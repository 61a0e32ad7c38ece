package de.melretix.wlvp.ui.presenter

private class LocalWatchlistItemAddUnlockSorting(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        // Counterpart of WatchlistChangedLockSorting, which passes true instead.
        presenter.detailsView?.setSortingLocked(false)
    }
}
