/*
 * Drives the edit screen of one watchlist. Saving pushes a rename and the queued item changes to
 * the mediator at the same time, and deleting sends one delete request; both report progress and
 * outcome to the view. Both actions run only when a watchlist id was supplied; with a null id they
 * do nothing, not even show progress. Mediator calls run in the presenter's coroutines, and each
 * later view update is switched to mainDispatcher. Item changes are read from the shared
 * CBWatchlistModifyTempLists instance, so its lists must be filled before a save is requested.
 */
package de.melretix.watchlist.presenter

import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.watchlist.contract.WatchlistEditContract
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchlistEditPresenter(
    private val watchlistId: Long?,
    private val configuration: Configuration,
    private val watchlistMediator: CBWatchlistMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<WatchlistEditContract.View>(ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher), WatchlistEditContract.Presenter {

    override fun onSaveRequested(watchlistModifiedName: String) {
        watchlistId?.let { watchlistId ->
            view?.showSaveProgress()
            // The lookup and all mediator calls run inside this coroutine, after the progress
            // indicator was already shown on the calling thread.
            launch {
                val watchlist = watchlistMediator.findWatchlist(watchlistId)
                val tasks: MutableList<Deferred<ResultData<Unit>>> = mutableListOf()
                // A rename is queued only for a non-empty name that differs from the stored one; a
                // null watchlist also counts as differing, so "Tech" is still sent if the lookup
                // found nothing.
                if (watchlistModifiedName.isNotEmpty() && watchlist?.watchListName != watchlistModifiedName) {
                    tasks += async { watchlistMediator.renameWatchlist(watchlistId,watchlistModifiedName) }
                }

                // Push all pending item edits and deletions in parallel
                CBWatchlistModifyTempLists.sharedInstance.apply {
                    // Each entry of markedItems gets its own async call, so these updates overlap
                    // with each other and with the rename.
                    tasks += markedItems.map {
                        async { watchlistMediator.updateLegacyItem(it)  }
                    }
                    tasks += addedItems.map {
                        async { watchlistMediator.deleteLegacyItem(it)  }
                    }
                }
                // awaitAll returns results in the order of tasks, which the first-result check
                // below relies on; with no tasks it returns an empty list, and the save then takes
                // the success branch.
                val watchlistResults = tasks.awaitAll()
                // When a rename is queued it is added first, so the first result is the rename's.
                // An empty name sends no rename and leaves the local name as it is; an unchanged
                // name is set to itself.
                if (watchlistModifiedName.isNotEmpty() && watchlistResults.firstOrNull() is ResultData.Success && watchlist != null) {
                    watchlist.watchListName = watchlistModifiedName
                }
                // One failure from the rename or from any item call is enough to take the failure
                // branch; its details are not passed on to the view.
                val failure = watchlistResults.firstOrNull { it is ResultData.Failure }
                if (failure != null) {
                    // The two branches differ only in that a failure also hides the keyboard.
                    withContext(mainDispatcher){
                        view?.hideSaveProgress()
                        view?.hideKeyboard()
                        view?.showEditForm()
                    }
                }
                else  {
                    withContext(mainDispatcher){
                        view?.hideSaveProgress()
                        view?.showEditForm()
                    }
                }
            }
        }
    }

    override fun onDeleteConfirmed() {
        watchlistId?.let { watchlistId ->
            view?.showDeleteProgress()
            launch {
                // The request sends configuration.appIdentifier as the customer number together
                // with the watchlist id.
                val resultData = watchlistMediator.deleteItems(
                    WatchlistDeleteRequestBm(
                        customerNumber = configuration.appIdentifier,
                        watchlistId = watchlistId
                    )
                )
                withContext(mainDispatcher) {
                    when (resultData) {
                        is ResultData.Success -> {
                            view?.hideDeleteProgress()
                            // Only a successful delete tells the view that the watchlist changed.
                            view?.notifyWatchlistChanged()
                            view?.showDeleteSuccess()
                            view?.showEditForm()
                        }
                        is ResultData.Failure -> {
                            view?.hideDeleteProgress()
                            // The error text joins the exception's code and message with a space,
                            // so code 404 with message "gone" becomes "404 gone".
                            val error = "${resultData.exception.errorCode} ${resultData.exception.message}"
                            view?.showDeleteFailure( error)
                            view?.hideKeyboard()
                            view?.showEditForm()

                        }
                    }
                }
            }
        }
    }
}
