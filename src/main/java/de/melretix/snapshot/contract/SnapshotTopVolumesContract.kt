package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopVolumesSecurityData

/**
 * Represents the contract between the view's components and the presenter.
 *
 **/
interface SnapshotTopVolumesContract {

    interface View : CBBaseView {

        fun showTopVolumes(topVolumesSecurityData: List<TopVolumesSecurityData>)
        /**
         * Counterpart to showTopVolumes for when there is nothing to list.
         */
        fun showNoVolumes()
    }

    /**
     * The ISIN is non-null here, unlike several other snapshot presenters that accept null.
     */
    interface Presenter : CBBasePresenter<View> {

        /**
         * Initiates the loading of the top volumes.
         * The top volumes are loaded for the isin provided by parameter.
         */
        fun loadTopVolumes(isin: String)
    }
}
