package de.melretix.depot.ui.protfolio.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.accounts.model.business.response.PortfolioInqExtendedResponseBm

/**
 * Pairs the portfolio screen with its presenter; the view shows a portfolio, an empty state or an
 * error message.
 */
internal interface PortfolioContract {

    interface View : CBBaseView {
        fun showPortfolio(portfolio: PortfolioInqExtendedResponseBm)
        fun showEmptyState()
        fun showErrorMessage(message: String)

    }

    interface Presenter : CBBasePresenter<View> {
        fun loadPortfolio()
    }
}
