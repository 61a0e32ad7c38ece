/*
 * Drives a screen for adding a watchlist item. startPresenting launches a coroutine that fetches
 * the watchlists, keeps them in a field and shows them, switching to mainDispatcher for every view
 * call. addWatchlistItem picks a path from the item's watchListId: exactly -1 is added directly on
 * the calling thread, and any other value, null included, is sent from a coroutine. The
 * confirmation message looks up the list name in the stored watchlists, so a prior successful
 * fetch is needed for a non-empty name.
 */
package de.melretix.generic.presenter

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.generic.contract.WatchlistItemAddContract
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.utils.MaxCapacityException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchlistItemAddPresenter(
    private val watchlistMediator: CBWatchlistMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<WatchlistItemAddContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), WatchlistItemAddContract.Presenter {

    /**
     * Stays null until the fetch in startPresenting succeeds; the name lookup then falls back to
     * an empty string.
     */
    private var watchlists: List<WatchlistBm>? = null

    override fun startPresenting() {

        launch {

            withContext(mainDispatcher) {
                view?.showLoadingView()
            }

            try {

                // Only ErrorResponseBm is caught below; any other exception leaves the loading
                // view showing.
                watchlists = watchlistMediator.fetchWatchlists(false)

                withContext(mainDispatcher) {
                    view?.hideLoadingView()
                    view?.showWatchlists(watchlists)
                }

            } catch (errorResponse: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    view?.hideLoadingView()
                    view?.showErrorResponse(errorResponse)
                }
            }
        }
    }

    override fun addWatchlistItem(watchListItem: CBWatchListItem) {
        // The null check guards the comparison; null ids fall through to the else branch.
        if (watchListItem.watchListId != null && -1L == watchListItem.watchListId) {
            try {
                // Runs synchronously, with no coroutine, so close is reached only if this call
                // does not throw.
                watchlistMediator.addLegacyItem(watchListItem)
                view?.close()
            } catch (e: MaxCapacityException) {
                view?.apply {
                    showGenericError()
                    onAddCompleted()
                }
            } catch (e: Exception) {
                CCLogger.debugWithClass(null, "Adding watchlist item", "Adding watchlist item Exception = ${e.message}")
                view?.apply {
                    showGenericError()
                    onAddCompleted()
                }
            }
        } else {
            sendWatchListItemAddRequest(watchListItem)
        }
    }

    private fun sendWatchListItemAddRequest(item: CBWatchListItem) {
        // Called before launch, so the loading view appears straight away from the caller's
        // thread.
        view?.showLoadingView()
        launch {
            try {
                // A null id is sent as 0.
                watchlistMediator.addLegacyItemToList(item, item.watchListId ?: 0)
                withContext(mainDispatcher) {
                    view?.apply {
                        hideLoadingView()
                        showMessage(
                            watchlists?.find {
                                it.watchListId == item.watchListId
                            }?.watchListName ?: ""
                        )
                        onAddCompleted()
                    }
                }
            } catch (error: ErrorResponseBm) {
                // Only ErrorResponseBm is handled here; this shows the generic error and then the
                // error response.
                withContext(mainDispatcher) {
                    view?.apply {
                        hideLoadingView()
                        showGenericError()
                        onAddCompleted()
                        showErrorResponse(error)
                    }
                }
            }
        }
    }
}
