package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBStamdatenBondsModel

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotStammdatenContract {

    interface View : CBBaseView {
        fun showBondMasterData(masterData: CBStamdatenBondsModel)
    }

    /**
     * The ISIN may be null. Bond master data is handed to the view as a single model through
     * showBondMasterData.
     */
    interface Presenter : CBBasePresenter<View> {

        /**
         * Load data for the provided isin
         */
        fun loadStammdaten(isin: String?)

    }
}
