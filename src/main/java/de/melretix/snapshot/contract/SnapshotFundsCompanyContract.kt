package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundsCompanyModel

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotFundsCompanyContract {

    interface View : CBBaseView {
        /**
         * Show the funds company data.
         * @param fundsCompanyData: [CBFundsCompanyModel] containing the data to display.
         */
        fun showFundsCompany(fundsCompanyData: CBFundsCompanyModel)
    }

    /**
     * The ISIN may be null, so implementations must decide what to show without one. Results reach
     * the view only through showFundsCompany.
     */
    interface Presenter : CBBasePresenter<View> {
        /**
         * Load data for the provided isin.
         */
        fun loadFundsCompany(isin: String?)
    }
}
