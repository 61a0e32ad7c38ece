package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm

interface WatchlistAddBalanceContract {

    interface View : CBBaseView {
        fun showLoading()
        /**
         * message may be null.
         */
        fun showError(message: String?)
        fun showEmpty()

        /**
         * enableAdd is passed along with the list.
         */
        fun showBalances(
            balances: List<WatchlistAccountBalanceBm>,
            enableAdd: Boolean
        )

        fun close()
        fun hideLoading()
    }

    /**
     * Presenter extends ActionsListener, so a presenter can be passed wherever these callbacks are
     * expected.
     */
    interface ActionsListener {
        fun onSaveClicked()
        fun onAddClicked()
        fun onAmountChanged(balance: WatchlistAccountBalanceBm, amount: CBCurrency)
        fun onBalanceSelected(balance: WatchlistAccountBalanceBm)
    }

    interface Presenter : CBBasePresenter<View>, ActionsListener {
        fun onViewCreated()
    }
}
