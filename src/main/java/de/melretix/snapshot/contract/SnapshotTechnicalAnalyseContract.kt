package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotTechnicalAnalyseContract {

    /**
     * None of these methods carries data, so the view alone decides what to render when switching
     * between indicators, chart and empty state.
     */
    interface View : CBBaseView {
        /** Display the technical indicators of the technical analysis. */
        fun showIndicators()
        /** Display the chart view within the technical analysis. */
        fun showChart()
        /* To be called when there is no content available for the technical analysis. */
        fun showEmptyState()
    }

    /**
     * The ISIN is non-null here.
     */
    interface Presenter : CBBasePresenter<View> {

        /** Load and prepare the data to be displayed. */
        fun loadTechnicalAnalysis(isin: String)
    }
}
