package de.melretix.watchlist.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * MVP pair for renaming or deleting a watchlist.
 */
interface WatchlistEditContract {

    interface View : CBBaseView {
        fun showEditForm()
        fun showDeleteForm()
        fun hideKeyboard()
        fun showSaveSuccess()
        fun showDeleteSuccess()
        fun showWatchlistName(name: String)
        fun showNameError()
        /**
         * Each showEditProgress call should be matched by hideEditProgress.
         */
        fun showEditProgress()
        fun hideEditProgress()
    }

    interface Presenter : CBBasePresenter<View> {
        fun onEditNameChanged(newName: String)
        fun onSaveRequested()
    }
}
