package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import java.io.Serializable

interface WatchlistCreateOrEditContract {
    interface View : CBBaseView {
        fun showCreateMode()
        fun showEditMode()
        fun showExportLocalWatchlistMode()
        fun dismissEdit()
        fun dismissCreate()
        fun showCreateError(message: String?)
        fun showExportError(message: String?)
        fun disableSaveButton()
        fun showRenameError(message: String?)
        fun onWatchlistCreated(watchlistId: Long)
        fun onDepotExported(watchlistId: Long, watchlistName: String)
        fun onWatchlistRenamed(watchlistId: Long, watchlistName: String)
        fun onLocalWatchlistExported(watchlistId: Long)
        fun enableSaveButton()
    }

    interface Presenter : CBBasePresenter<View> {
        fun onStart()
        fun onTextChanged(text: String)
        fun onSubmit(text: String)
        fun onCancel()
    }

    /**
     * This Action is nested and separate from the top-level contract.Action, and both declare
     * Create and Edit, so imports must name the right one. It is Serializable, so every payload
     * must serialize too; for ExportLocalWatchlist that includes each WatchlistItemBm in the list.
     */
    sealed class Action : Serializable {
        /**
         * Action to create a new watchlist.
         */
        object Create : Action()

        /**
         * Action to edit an existing watchlist.
         * @param watchlistId Identifier of the watchlist to edit.
         */
        data class Edit(val watchlistId: Long) : Action()

        /**
         * Action to export a watchlist.
         * @param watchlistItems Items in the watchlist to export.
         */
        data class ExportLocalWatchlist(val watchlistItems: List<WatchlistItemBm>) : Action()

        /**
         * Action to export a depot.
         * @param depotNumber Depot number associated with the export.
         */
        data class DepotExport(val depotNumber: String) : Action()
    }
}
