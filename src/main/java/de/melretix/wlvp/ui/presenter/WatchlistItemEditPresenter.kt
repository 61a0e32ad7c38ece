/*
 * Presenter for a screen that edits a watchlist, deleting items one at a time while tracking a
 * deletion status for each item. Each delete runs in a coroutine launched on the presenter. An
 * item whose watchlistId is -1 is dropped locally and the shortened list is handed to the mediator
 * with setItems; any other item is removed through the mediator first. The item list is searched
 * and changed under a mutex, and view calls switch to the main dispatcher.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.contract.WatchlistItemEditContract
import de.melretix.wlvp.ui.model.WatchlistItemStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WatchlistItemEditPresenter(
    watchlistItems: List<WatchlistItemBm>,
    private val watchlistName: String,
    private val watchlistMediator: CBWatchlistMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<WatchlistItemEditContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    WatchlistItemEditContract.Presenter {

    /**
     * A private copy, so removals never change the list the caller passed in.
     */
    private val watchlistItems: MutableList<WatchlistItemBm> = watchlistItems.toMutableList()
    /**
     * Keyed by watchlistItemId, with a null id mapped to DEFAULT_ID, so every item with a null id
     * shares one entry.
     */
    val itemStatuses = mutableMapOf<Long, WatchlistItemStatus>()
    /**
     * Holds the index lookup and the removal together, so the index sent to the view matches the
     * list at that moment.
     */
    private val mutex = Mutex()

    init {
        watchlistItems.forEach {
            // Every item starts as DEFAULT, meaning no deletion is running.
            itemStatuses[it.watchlistItemId ?: DEFAULT_ID] = WatchlistItemStatus.DEFAULT
        }
    }

    private suspend fun notifyItemUpdate(item: WatchlistItemBm) {
        mutex.withLock {
            // indexOf compares with equals; if the item is already gone, the view is not told.
            val index = watchlistItems.indexOf(item)
            if (index != -1) {
                withContext(mainDispatcher) {
                    view?.showItemChanged(index)
                }
            }
        }
    }

    // Returns true while a deletion is still running, after telling the view.
    override fun isDeletionInProgress(): Boolean {
        val inProgressExists = itemStatuses.values.any { it == WatchlistItemStatus.IN_PROGRESS }
        if (inProgressExists) {
            view?.showDeletionInProgressDialog()
        }
        return inProgressExists
    }

    override fun onViewReady() {
        view?.showWatchlistName(watchlistName)
        view?.showItemStatuses(watchlistItems, itemStatuses)
    }

    override fun onWatchlistItemDelete(watchlistItem: WatchlistItemBm) {
        launch {
            // Caps how many deletions run at once: with 10 already IN_PROGRESS, an 11th request
            // only shows the retry dialog and changes no state.
            if (itemStatuses.count { it.value == WatchlistItemStatus.IN_PROGRESS } >= MAX_WATCHLIST_ITEM_COUNT) {
                withContext(mainDispatcher) {
                    view?.showDeleteRetryDialog(watchlistItem)
                }
                return@launch
            }
            itemStatuses[watchlistItem.watchlistItemId ?: DEFAULT_ID] = WatchlistItemStatus.IN_PROGRESS
            notifyItemUpdate(watchlistItem)
            if (watchlistItem.watchlistId != -1L) {
                when (watchlistMediator.removeItem(watchlistItem)) {
                    is ResultData.Success -> {
                        mutex.withLock {
                            // The index is looked up again after the remote call, because other
                            // deletions may have shifted it, for example from 2 to 1 once index 0
                            // is removed.
                            val deletedIndex = watchlistItems.indexOf(watchlistItem)
                            if (deletedIndex != -1) {
                                withContext(mainDispatcher) {
                                    // The list change and showItemRemoved run in the same
                                    // main-thread block, so the view never sees the list between
                                    // the two steps.
                                    watchlistItems.remove(watchlistItem)
                                    itemStatuses.remove(watchlistItem.watchlistItemId ?: DEFAULT_ID)
                                    view?.showItemRemoved(deletedIndex)
                                }
                            }
                        }
                    }
                    is ResultData.Failure -> {
                        // Resetting to DEFAULT keeps a failed item out of the in-progress count
                        // and out of isDeletionInProgress.
                        itemStatuses[watchlistItem.watchlistItemId ?: DEFAULT_ID] = WatchlistItemStatus.DEFAULT
                        withContext(mainDispatcher) {
                            view?.showDeleteRetryDialog(watchlistItem)
                        }
                        // Redraws the row so it shows the DEFAULT status again.
                        notifyItemUpdate(watchlistItem)
                    }
                }
            } else {
                mutex.withLock {
                    val deletedIndex = watchlistItems.indexOf(watchlistItem)
                    if (deletedIndex != -1) {
                        withContext(mainDispatcher) {
                            watchlistItems.remove(watchlistItem)
                            itemStatuses.remove(watchlistItem.watchlistItemId ?: DEFAULT_ID)
                            view?.showItemRemoved(deletedIndex)
                        }
                        // Sends the list as it stands after the removal.
                        watchlistMediator.setItems(watchlistItems)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_ID = 0L
        /**
         * Compared against the count of IN_PROGRESS statuses, not against the number of items.
         */
        const val MAX_WATCHLIST_ITEM_COUNT = 10
    }
}
