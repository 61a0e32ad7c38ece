package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotEventsContract {

    /**
     * Each inner list holds the strings for one event.
     */
    interface View : CBBaseView {
        /**
         * Show the list of security events for display in a list.
         */
        fun showEvents(dataModel: ArrayList<ArrayList<String>>)
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * The ISIN may be null.
         */
        fun loadEvents(isin: String?)
    }
}
