package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundamentalDataModel

interface SnapshotFundamentalDataContract {

    interface View : CBBaseView {
        fun showFundamentalData(fundamentalData: CBFundamentalDataModel)
    }

    /**
     * There are two entry points. loadFundamentalData resolves the security itself.
     * loadFundamentalsFor uses the given security, which may be null and must then be handled.
     */
    interface Presenter : CBBasePresenter<View> {

        /**
         * Load fundamental data.
         *
         * It's the responsibility of the chosen implementation to figure out the correct
         * security to display for this set of data.
         */
        fun loadFundamentalData()

        /**
         * Load fundamental data for the provided market security.
         * @param security The security to display fundamental data for.
         */
        fun loadFundamentalsFor(security: CBMarketSecurity?)
    }
}
