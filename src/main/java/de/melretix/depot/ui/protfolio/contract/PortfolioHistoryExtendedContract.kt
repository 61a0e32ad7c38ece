/*
 * Defines how the position history screen and its presenter talk: the presenter loads history for
 * a depot and security, and the view shows rows or an error.
 */
package de.melretix.depot.ui.protfolio.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.depot.ui.protfolio.ExpandableHistoryItem

internal interface PortfolioHistoryExtendedContract {

    interface View : CBBaseView {
        fun showPositionHistory(items: List<ExpandableHistoryItem>)
        fun showPositionHistoryError(error: ErrorResponseBm)
    }

    interface Presenter : CBBasePresenter<View> {
        fun loadPositionHistory(depotNumber: String, securityWkn: String)
    }
}
