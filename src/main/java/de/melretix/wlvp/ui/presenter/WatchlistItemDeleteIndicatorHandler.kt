/*
 * Hides the details view's activity indicator; does nothing when no view is attached.
 */
package de.melretix.wlvp.ui.presenter

internal class WatchlistItemDeleteIndicatorHandler(
    private val presenter: WatchlistDetailsPresenter
) {
    suspend operator fun invoke() {
        presenter.detailsView?.setActivityIndicator(false)
    }
}
