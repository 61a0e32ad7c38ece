/*
 * Pairs a view and a presenter for entering, changing and exporting a watchlist by name. The
 * presenter takes names and export requests, and answers through View callbacks for saved, loaded
 * or exported watchlists, messages and errors.
 */
package de.melretix.watchlist.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm

interface WatchlistCreateEditContract {

    interface View : CBBaseView {
        fun showExportResult(watchlistExportResponse: WatchlistExportResponseBm?)
        fun showError(error: ErrorResponseBm)
        /**
         * Unlike showWatchlistLoaded, the id here is nullable.
         */
        fun showSavedWatchlist(watchlistId: Long?)
        fun showSavedMessage()
        fun showMessageAndClose()
        fun showWatchlistLoaded(watchlistId: Long)
        fun showWatchlistExported(watchlistExportResponse: WatchlistExportResponseBm?)
    }

    interface Presenter : CBBasePresenter<View> {
        fun onNameEntered(watchlistName: String)
        fun onNameChanged(watchlistName: String)
        /**
         * Answers synchronously and returns null when no watchlist has the id.
         */
        fun findWatchlistById(watchlistId: Long): WatchlistBm?
        fun exportDepotWatchlist(watchlistName: String, depotNumber: String)
        fun exportWatchlist(watchlistName: String)
    }
}
