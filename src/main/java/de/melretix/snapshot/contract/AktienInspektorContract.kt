/*
 * Pairs a view that shows a stock rating, or a no-data state instead, with a presenter that loads
 * stock details for a non-null isin.
 */
package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.StocksRatingBm

/**
 * Contract for views with data from snapshot endpoints.
 */
interface AktienInspektorContract {

    interface View : CBBaseView {
        fun showStocksRating(stocksRating: StocksRatingBm)
        fun showNoData()
    }

    interface Presenter : CBBasePresenter<View> {
        fun loadStockDetails(isin: String)
    }
}
