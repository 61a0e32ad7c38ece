package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopPositionBm

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotTopPositionsContract {

    interface View : CBBaseView {
        /**
         * Show the top positions for display to the user.
         */
        fun showTopPositions(topPositions: List<TopPositionBm>)
        /**
         * Counterpart to showTopPositions for when there is nothing to list.
         */
        fun showNoPositions()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Takes no ISIN, so the implementation must resolve the security itself.
         */
        fun loadTopPositions()
    }
}
