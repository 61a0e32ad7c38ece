/*
 * Declares a view that receives five performance field values as strings and a presenter that
 * loads them and handles confirmation.
 */
package de.melretix.watchlist.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface WatchlistPerformanceFieldSelectorContract  {

    interface View : CBBaseView {

        fun showPerformanceFields(ct: String, ct2: String, bt: String, st: String, kt: String)
    }

    interface Presenter : CBBasePresenter<View> {

        fun loadFields()

        fun onFieldsConfirmed()


    }
}
