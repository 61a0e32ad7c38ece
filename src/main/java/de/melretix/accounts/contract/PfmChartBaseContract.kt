/*
 * Pairs a chart presenter with a view that can only show or hide its chart.
 */
package de.melretix.accounts.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Contract for PFM Chart Base screen.
 */
interface PfmChartBaseContract {

    interface Presenter : CBBasePresenter<View>

    interface View : CBBaseView {

        fun showChart()
        fun hideChart()
    }
}
