package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.SnapshotFundsCostsBm

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface FundsCostsSnapshotContract {

    interface View : CBBaseView {
        fun showFundsCosts(fundsCostsBm: SnapshotFundsCostsBm)
        /**
         * showNoDataMessage sets the table's no-data text before it shows the no-data state;
         * showNoData shows that state with the text as it is.
         */
        fun showNoDataMessage()
        fun showNoData()
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * The security may be null, so implementations must handle a missing security.
         */
        fun loadFundsCosts(security: CBMarketSecurity?)
    }
}
