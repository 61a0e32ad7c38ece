package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.MarketDataPerformanceBm

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotPerformanceContract {

    interface View : CBBaseView {
        /**
         * Display the chart for the given data.
         */
        fun showPerformance(performanceData: MarketDataPerformanceBm)

        /**
         * Display a message to the user that data could not be loaded.
         */
        fun showNoData()
    }

    /**
     * The ISIN is non-null. When data cannot be loaded, the view receives showNoData instead of
     * showPerformance, so it must handle either call.
     */
    interface Presenter : CBBasePresenter<View> {

        /**
         * Load and prepare the data to be displayed.
         */
        fun loadPerformance(isin: String)
    }
}
