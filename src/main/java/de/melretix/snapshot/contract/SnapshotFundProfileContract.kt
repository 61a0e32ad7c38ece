/*
 * A view shows a fund profile, its identifier or a no-profile state, and a presenter loads or
 * refreshes that profile.
 */
package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProfileBm

/**
 * Contract for views displaying a fund profile.
 */
interface SnapshotFundProfileContract {

    interface View : CBBaseView {

        fun showFundProfile(profile: FundProfileBm)
        /**
         * Set the fund identifier.
         */
        fun showFundIdentifier(identifier: String)
        fun showNoProfile()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Neither load nor refresh takes an argument, so which fund they target is left to the
         * presenter.
         */
        fun loadFundProfile()
        fun refreshFundProfile()
    }
}
