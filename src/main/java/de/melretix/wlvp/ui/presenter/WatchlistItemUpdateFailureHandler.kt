/*
 * Handles a failed item update by unlocking sorting and showing the item's note view with the
 * failure's exception message.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.network.ResultData
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

internal class WatchlistItemUpdateFailureHandler(
    private val presenter: WatchlistDetailsPresenter,
    private val watchlistItem: WatchlistItemBm,
    private val result: ResultData<Unit>
) {
    suspend operator fun invoke() {
        presenter.detailsView?.setSortingLocked(false)
        presenter.detailsView?.showItemNote(
            watchlistItem,
            (result as ResultData.Failure).exception.message
        )
    }
}
