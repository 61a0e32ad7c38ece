package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotKennzahlenAusstattungContract {

    interface View : CBBaseView {

        /**
         * Show the header data of the provided security.
         */
        fun showKeyFiguresHeader(security: CBMarketSecurity)

        /**
         * Show the key figures, given as a list of lists of strings.
         */
        fun showKeyFigures(keyFigures: List<List<String>>)
    }

    /**
     * loadKeyFigures and loadKeyFiguresFor take the same nullable ISIN, so implementations must
     * handle null in both. The tabIndex in selectTab is a position among the tabs held by the
     * implementation.
     */
    interface Presenter : CBBasePresenter<View> {

        fun loadKeyFigures(isin: String?)

        fun selectTab(tabIndex: Int)

        fun loadKeyFiguresFor(isin: String?)
    }
}
