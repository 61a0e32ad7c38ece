package de.melretix.wlvp.ui.presenter

private class WatchlistChangedLockSorting(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        // Locks again what LocalWatchlistItemAddUnlockSorting unlocked; no-op without a view.
        presenter.detailsView?.setSortingLocked(true)
    }
}
