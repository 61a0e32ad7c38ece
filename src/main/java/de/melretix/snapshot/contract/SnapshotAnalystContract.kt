package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.AnalystOption

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotAnalystContract {

    interface View : CBBaseView {
        fun showTable()
        fun showAnalysts(analystOptions: List<AnalystOption>)
        /**
         * showTable shows the table and showNoData the footer with the no-data text; each hides
         * the other.
         */
        fun showNoData()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * isAvailable tells whether analysts can be loaded. isin may be null, so
         * implementations must handle its absence.
         */
        fun loadAnalysts(isAvailable: Boolean, isin: String?)

        /**
         * Load data relevant to this tab
         *
         * It's the responsibility of the chosen implementation to figure out the correct
         * security to display for this set of data.
         */
        fun loadAnalystData()
    }

}
