/*
 * Forwards a message to the details view; nothing happens when no view is attached.
 */
package de.melretix.wlvp.ui.presenter

internal fun WatchlistDetailsPresenter.showStartMessage(message: String) {
    detailsView?.showMessage(message)
}
