/*
 * Handles a failed add: unlocks sorting, then shows the error message, or only hides loading when
 * there is no message.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.network.model.ErrorResponseBm

internal fun WatchlistDetailsPresenter.sendWatchlistItemAddRequestError(e: ErrorResponseBm) {
    detailsView?.setSortingLocked(false)
    val message = e.errorMessage
    if (message.isNullOrEmpty()) {
        detailsView?.hideLoading()
    } else {
        detailsView?.showCopyMessage(message)
    }
}
