/*
 * Runs watchlist create, copy and export requests against CBWatchlistMediator and reports each
 * outcome to the attached view. Each request runs in a coroutine started with launch, then
 * switches to mainDispatcher for every view update. Success and ErrorResponseBm failure both hide
 * the activity indicator first. On failure the view gets showMessageAndClose and then showError.
 * Exceptions other than ErrorResponseBm are not caught here. View calls go through the nullable
 * view, so a detached view skips the UI updates while the mediator work still runs.
 */
package de.melretix.watchlist.presenter

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.watchlist.contract.WatchlistCreateEditContract
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both dispatchers are handed to AbstractPresenter, and the mainDispatcher used in withContext
 * below is read from there.
 */
class WatchlistCreateEditPresenter constructor(
    private val watchlistMediator: CBWatchlistMediator,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher) :
    AbstractPresenter<WatchlistCreateEditContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    WatchlistCreateEditContract.Presenter {


    /**
     * Creates a watchlist under the entered name and passes the returned id to showSavedWatchlist.
     * Unlike onNameChanged, it copies no items and leaves the cache alone.
     */
    override fun onNameEntered(mWatchListName: String) {
        launch {
            try {
                val watchlistId = watchlistMediator.createWatchlist(name = mWatchListName)
                withContext(mainDispatcher) {
                    // If no view is attached, the watchlist is still created but nothing is shown.
                    view?.apply {
                        setActivityIndicator(visible = false)
                        showSavedWatchlist(watchlistId)
                    }
                }
            } catch (e: ErrorResponseBm) {
                // Error path order: hide the indicator, call showMessageAndClose, then report the
                // error.
                withContext(mainDispatcher) {
                    view?.apply {
                        setActivityIndicator(visible = false)
                        showMessageAndClose()
                        showError(error = e)
                    }
                }
            }
        }
    }

    /**
     * Creates a new watchlist under the given name and fills it with the items returned by
     * loadItems. The id from createWatchlist is needed before saveItemsToList can run, so the
     * order is fixed.
     */
    override fun onNameChanged(watchListName: String) {
        launch {
            try {
                val watchlistId = watchlistMediator.createWatchlist(name = watchListName)
                // An ErrorResponseBm from createWatchlist, loadItems or saveItemsToList all end in
                // the same catch block below.
                watchlistMediator.saveItemsToList(items = watchlistMediator.loadItems(), listId = watchlistId)
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(visible = false)
                    // Runs on the main dispatcher and before showWatchlistLoaded, so the mediator
                    // cache is cleared by the time the view reacts.
                    watchlistMediator.clearWatchlistCache()
                    view?.showWatchlistLoaded(watchlistId = watchlistId)
                }
            } catch (e: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    view?.apply {
                        setActivityIndicator(visible = false)
                        showMessageAndClose()
                        showError(error = e)
                    }
                }
            }
        }
    }

    /**
     * Only clears the mediator's watchlist cache and loads nothing itself. exportDepotWatchlist
     * calls it before showing its result.
     */
    fun refreshWatchlists() {
        watchlistMediator.clearWatchlistCache()
    }

    /**
     * Runs synchronously on the caller's thread and returns the mediator's result unchanged,
     * including null.
     */
    override fun findWatchlistById(watchlistId: Long): WatchlistBm? {
        return watchlistMediator.findWatchlist(watchlistId = watchlistId)
    }

    override fun exportDepotWatchlist(watchListName: String, depotNumber: String) {
        launch {
            try {
                // The depot number goes into depotNumber. exportWatchlist builds the same request
                // without it.
                val request = WatchlistExportRequestBm(watchlistName = watchListName, depotNumber = depotNumber)
                // Depot exports go through exportWemoWatchlist rather than exportWatchlist.
                val response = watchlistMediator.exportWemoWatchlist(request)
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(visible = false)
                    // A null response counts as not partially executed, so no saved message is
                    // shown.
                    if (response?.isPartiallyExecuted == true) {
                        view?.showSavedMessage()
                    }
                    // Clears the watchlist cache before the export result is shown.
                    refreshWatchlists()
                    view?.showExportResult(response)
                }
            } catch (e: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    view?.apply {
                        setActivityIndicator(visible = false)
                        showMessageAndClose()
                        showError(error = e)
                    }
                }
            }
        }
    }

    /**
     * Unlike the depot export, this path leaves the watchlist cache as it is and reports through
     * showWatchlistExported instead of showExportResult.
     */
    override fun exportWatchlist(watchListName: String) {
        launch {
            try {
                val request = WatchlistExportRequestBm(watchlistName = watchListName)
                val response = watchlistMediator.exportWatchlist(request)
                withContext(mainDispatcher) {
                    view?.apply {
                        setActivityIndicator(visible = false)
                        // Only a true value shows the message. A null response gives null == true,
                        // which is false, and isPartiallyExecuted = false is skipped as well.
                        if (response?.isPartiallyExecuted == true) {
                            showSavedMessage()
                        }
                        showWatchlistExported(response)

                    }
                }
            } catch (e: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    view?.apply {
                        setActivityIndicator(visible = false)
                        showMessageAndClose()
                        showError(error = e)
                    }
                }
            }
        }
    }

}
