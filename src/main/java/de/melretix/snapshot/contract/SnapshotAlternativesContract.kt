package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBAlternativenDerBrancheModel

/**
 * Contract for views that list alternative securities and let the user switch to one of them.
 */
interface SnapshotAlternativesContract {

    interface View : CBBaseView {

        /**
         * Show the basic data of a security.
         * @param security The basic security data for display.
         */
        fun showSecurity(security: CBMarketSecurity)

        /**
         * Handle alternative data that has been loaded.
         * @param data Market security with list of alternatives.
         */
        fun showAlternatives(data: CBAlternativenDerBrancheModel)
    }

    /**
     * Alternatives load either for the presenter's current security or for one passed in, which
     * may be null. The selectAlternative index is a position among the alternatives shown.
     */
    interface Presenter : CBBasePresenter<View> {

        /**
         * Load alternatives for the current market security, if available.
         */
        fun loadAlternatives()

        /**
         * Load alternatives for the market security provided by parameter.
         */
        fun loadAlternativesFor(
                security: CBMarketSecurity?
        )

        /**
         * Select the security at the specified [index] as the new [CBMarketSecurity] to display.
         */
        fun selectAlternative(index: Int)
    }
}
