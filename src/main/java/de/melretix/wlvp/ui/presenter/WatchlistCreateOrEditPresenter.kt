/*
 * Drives one name-entry screen whose job is fixed by the action mode given at construction: create
 * a watchlist, rename one, export a depot into a new watchlist, or copy local items into a newly
 * created watchlist. onStart picks the screen layout and disables saving, onTextChanged toggles
 * the save button, and onSubmit sends the entered text to one of four request methods. Each
 * request runs in a coroutine. It switches to the main dispatcher to show the activity indicator,
 * calls the mediator, then switches back to hide the indicator and report either success or an
 * error to the view. Every view call uses a safe call, so updates are skipped while no view is
 * attached.
 */
package de.melretix.wlvp.ui.presenter

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.contract.WatchlistCreateOrEditContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WatchlistCreateOrEditPresenter(
    private val watchlistMediator: CBWatchlistMediator,
    private val actionMode: WatchlistCreateOrEditContract.Action,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<WatchlistCreateOrEditContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher,
),
    WatchlistCreateOrEditContract.Presenter {
    override fun onStart() {
        when (actionMode) {
            // DepotExport reuses the create layout, so only ExportLocalWatchlist and Edit get
            // layouts of their own.
            WatchlistCreateOrEditContract.Action.Create -> view?.showCreateMode()
            is WatchlistCreateOrEditContract.Action.Edit -> view?.showEditMode()
            is WatchlistCreateOrEditContract.Action.DepotExport -> view?.showCreateMode()
            is WatchlistCreateOrEditContract.Action.ExportLocalWatchlist -> view?.showExportLocalWatchlistMode()
        }
        // Save starts disabled in every mode, Edit included, until onTextChanged receives
        // non-blank text.
        view?.disableSaveButton()
    }

    /**
     * This when is an expression with no else branch, so it must cover every Action case. In all
     * four branches the submitted text becomes the watchlist name.
     */
    override fun onSubmit(text: String) = when (val mode = actionMode) {
        WatchlistCreateOrEditContract.Action.Create -> {
            sendWatchlistCreateRequest(text)
        }

        is WatchlistCreateOrEditContract.Action.Edit -> {
            sendWatchlistEditRequest(mode.watchlistId, text)
        }

        is WatchlistCreateOrEditContract.Action.ExportLocalWatchlist -> {
            sendExportLocalWatchlist(mode.watchlistItems, text)
        }

        is WatchlistCreateOrEditContract.Action.DepotExport -> {
            sendExportDepotItems(mode.depotNumber, text)
        }
    }

    override fun onCancel() {
        // Only Edit dismisses as an edit. Create, DepotExport and ExportLocalWatchlist all close
        // through dismissCreate.
        if (actionMode is WatchlistCreateOrEditContract.Action.Edit) {
            view?.dismissEdit()
        } else {
            view?.dismissCreate()
        }
    }

    override fun onTextChanged(text: String) {
        // Whitespace counts as blank, so input such as "   " keeps save disabled.
        if (text.isNotBlank()) view?.enableSaveButton() else view?.disableSaveButton()
    }

    private fun sendWatchlistCreateRequest(text: String) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            // Only ErrorResponseBm is caught here, and its message is what showCreateError
            // receives.
            try {
                val createId = watchlistMediator.createWatchlist(text)
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.onWatchlistCreated(createId)
                }
            } catch (error: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showCreateError(error.errorMessage)
                }
            }
        }
    }

    private fun sendExportDepotItems(depotNumber: String, watchListName: String) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            try {
                val exportResponse = watchlistMediator.exportWemoWatchlist(
                    WatchlistExportRequestBm(
                        watchlistName = watchListName,
                        depotNumber = depotNumber,
                    )
                )
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    // The cache is cleared only after a successful export; the error branch leaves
                    // it filled.
                    watchlistMediator.clearWatchlistCache()
                    // A null export response still reports success to the view, with watchlist id
                    // 0L.
                    view?.onDepotExported(exportResponse?.watchlistId ?: 0L, watchListName)
                }
            } catch (error: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showExportError(error.errorMessage)
                }
            }
        }
    }

    private fun sendExportLocalWatchlist(watchlistItems: List<WatchlistItemBm>, watchListName: String) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            try {
                // The id returned by createWatchlist is the target list for saveItemsToList. An
                // ErrorResponseBm thrown by either call ends in the same export error branch.
                val createId = watchlistMediator.createWatchlist(watchListName)
                watchlistMediator.saveItemsToList(
                    items = watchlistItems,
                    listId = createId
                )

                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    // As with depot export, the cache is cleared only on success, before the view
                    // is told.
                    watchlistMediator.clearWatchlistCache()
                    view?.onLocalWatchlistExported(createId)
                }
            } catch (error: ErrorResponseBm) {
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showExportError(error.errorMessage)
                }
            }
        }
    }

    private fun sendWatchlistEditRequest(watchlistId: Long, watchlistName: String) {
        launch {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(true)
            }
            // Rename reports failure as a ResultData value rather than a thrown exception, so the
            // outcome is branched on here instead of caught.
            when (val result: ResultData<Unit> =
                watchlistMediator.renameWatchlist(watchlistId, watchlistName)) {
                is ResultData.Failure -> {
                    // The description comes from the exception carried inside the Failure, read
                    // before switching to the main dispatcher.
                    val errorDescription = result.exception.errorMessage
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showRenameError(errorDescription)
                    }
                }

                is ResultData.Success -> withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    // The view gets back the id and name exactly as submitted, since the Success
                    // result carries only Unit.
                    view?.onWatchlistRenamed(watchlistId, watchlistName)
                }
            }
        }
    }
}
