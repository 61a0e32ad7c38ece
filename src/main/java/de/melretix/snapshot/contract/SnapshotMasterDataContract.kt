/*
 * A view shows MorningStarBm data, and its presenter loads master data for an isin that may be
 * null.
 */
package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.MorningStarBm

interface SnapshotMasterDataContract {

    interface View : CBBaseView {
        fun showMorningStarData(morningStar: MorningStarBm)
    }

    interface Presenter : CBBasePresenter<View> {
        fun loadMasterData(isin: String?)
    }

}
