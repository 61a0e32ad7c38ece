/*
 * Shows the empty state on the presenter's details view, if a view is attached.
 */
package de.melretix.wlvp.ui.presenter

private class LocalWatchlistItemAddShowEmptyState(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        presenter.detailsView?.showEmptyState()
    }
}
