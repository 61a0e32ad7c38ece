package de.melretix.wlvp.ui.presenter

private class WatchlistChangedEnableSorting(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        // Re-enables what LocalWatchlistItemAddDisableSorting switched off; no-op without a view.
        presenter.detailsView?.setSortingLocked(true)
    }
}
