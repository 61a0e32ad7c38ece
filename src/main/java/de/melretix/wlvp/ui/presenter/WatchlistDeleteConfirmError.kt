/*
 * Turns off the activity indicator and shows an error on the details view.
 */
package de.melretix.wlvp.ui.presenter

internal class WatchlistDeleteConfirmError(private val presenter: WatchlistDetailsPresenter) {

    fun run() {
        presenter.detailsView?.setActivityIndicator(false)
        presenter.detailsView?.showError()
    }
}
