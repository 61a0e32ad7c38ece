package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotKennzahlenBondsContract {

    interface View : CBBaseView {

        /**
         * Show the bond data header of the provided security.
         */
        fun showBondHeader(security: CBMarketSecurity)

        /**
         * Show the bond key figures, given as a list of lists of strings.
         */
        fun showBondKeyFigures(bondList: List<List<String>>)
    }

    /**
     * loadBondKeyFigures and loadBonds take the same nullable ISIN, so implementations must handle
     * null in both. The tabIndex in selectTab is a position among the tabs held by the
     * implementation.
     */
    interface Presenter : CBBasePresenter<View> {

        fun loadBondKeyFigures(isin: String?)

        fun selectTab(tabIndex: Int)

        fun loadBonds(isin: String?)

    }
}
