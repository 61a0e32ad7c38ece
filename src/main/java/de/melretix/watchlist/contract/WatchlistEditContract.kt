package de.melretix.watchlist.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * MVP pair for renaming or deleting a web watchlist (CBWatchlistEditFragment).
 */
interface WatchlistEditContract {

    interface View : CBBaseView {
        /**
         * Blocks the screen while a request runs. Each showLoading call is matched by hideLoading.
         */
        fun showLoading()
        fun hideLoading()
        /** Tells the user that the change could not be saved. */
        fun showSaveError()
        /** Tells the host that the watchlist changed (it was deleted). */
        fun notifyWatchlistChanged()
        fun trackDeleteSuccess()
        fun trackDeleteFailure(errorMessage: String)
        /** Drops the pending edits and leaves the editor. */
        fun closeEditor()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Saves the editor's changes of the web watchlist: the new name (when it differs) and the
         * pending item edits and deletions.
         */
        fun onEditNameChanged(newName: String)
        /** Deletes the web watchlist (after the user confirmed). */
        fun onSaveRequested()
    }
}
