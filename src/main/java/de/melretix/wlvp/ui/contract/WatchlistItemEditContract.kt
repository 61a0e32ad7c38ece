/*
 * Declares the view and presenter pair for editing a watchlist's items. The presenter handles item
 * deletion and reports back through retry and in-progress dialogs, the watchlist name,
 * per-position list changes and a status map for selected items.
 */
package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.model.WatchlistItemStatus

interface WatchlistItemEditContract {
    interface View : CBBaseView {

        fun showDeleteRetryDialog(item: WatchlistItemBm)

        fun showDeletionInProgressDialog()

        fun showWatchlistName(watchlistName: String)

        /**
         * Takes the position the removed item had in the list.
         */
        fun showItemRemoved(position: Int)
        fun showItemChanged(position: Int)

        /**
         * Takes the selected items together with a map from Long keys to statuses, so both reach
         * the view in one call.
         */
        fun showItemStatuses(
            selectedItems: List<WatchlistItemBm>,
            itemsStatuses: Map<Long, WatchlistItemStatus>
        )

    }

    interface Presenter : CBBasePresenter<View> {

        fun isDeletionInProgress(): Boolean
        fun onWatchlistItemDelete(item: WatchlistItemBm)
        fun onViewReady()
    }

}
