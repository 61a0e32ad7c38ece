/*
 * Sets out the contract for a screen that lists watchlist account balances and saves them. The
 * view shows the accounts, load, save, no-account and missing-amount errors, and confirms the
 * save. User actions are kept in ActionsListener.
 */
package de.melretix.wlvp.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm

interface WatchlistAddBalanceContract {

    interface View : CBBaseView {
        fun showLoadError()
        fun showSaveError(message: String?)
        fun showNoAccountsError()

        /**
         * shouldEnableAddAccount is passed along with the list.
         */
        fun showAccounts(
            accounts: List<WatchlistAccountBalanceBm>,
            shouldEnableAddAccount: Boolean
        )

        fun onBalancesSaved()
        fun showMissingAmountError()
    }

    interface ActionsListener {
        fun onCreateConfirmClick()
        fun onAddClick()
        fun changeCurrency(watchlistAccount: WatchlistAccountBalanceBm, newCurrency: CBCurrency)
        fun onDeleteClick(watchlistAccount: WatchlistAccountBalanceBm)
    }

    /**
     * Because the presenter extends ActionsListener, it can be passed anywhere that only needs the
     * click and currency handlers.
     */
    interface Presenter : CBBasePresenter<View>, ActionsListener {
        fun startPresenting()
    }
}
