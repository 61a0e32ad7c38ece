package de.melretix.watchlist.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * MVP pair for renaming or deleting a watchlist.
 */
interface WatchlistEditContract {

    interface View : CBBaseView {
        fun showEditForm()
        fun showDeleteProgress()
        fun hideKeyboard()
        fun showSaveProgress()
        fun hideSaveProgress()
        fun showDeleteFailure(errorMessage: String)
        fun showDeleteSuccess()
        /**
         * Each showDeleteProgress call should be matched by hideDeleteProgress.
         */
        fun hideDeleteProgress()
        fun notifyWatchlistChanged()
        fun trackDeleteSuccess()
        fun trackDeleteFailure(errorMessage: String)
        fun dismissView()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Saves the editor's changes of the web watchlist: the new name (when it differs) and the
         * pending item edits and deletions.
         */
        fun onSaveRequested(newName: String)
        /** Deletes the web watchlist (after the user confirmed). */
        fun onDeleteConfirmed()
    }
}
