/*
 * Hides the loading indicator on the presenter's details view, if a view is attached.
 */
package de.melretix.wlvp.ui.presenter

private class LocalWatchlistItemAddHideLoading(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        presenter.detailsView?.hideLoading()
    }
}
