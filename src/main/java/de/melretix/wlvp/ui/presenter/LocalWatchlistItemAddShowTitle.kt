/*
 * Sets the details view's title from a watchlist item.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

private class LocalWatchlistItemAddShowTitle(
    private val presenter: WatchlistDetailsPresenter,
    private val watchlistItem: WatchlistItemBm,
) {

    fun run() {
        // Uses the short security name when the full name is null.
        presenter.detailsView?.showTitle(watchlistItem.securityName ?: watchlistItem.securityShortName)
    }
}
