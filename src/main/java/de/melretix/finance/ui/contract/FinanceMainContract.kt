/*
 * Pairs the presenter and the view of the finance main screen. The presenter loads, refreshes and
 * reports accounts, and the view shows progress, loading, fresh or cached accounts and network
 * errors.
 */
package de.melretix.finance.ui.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm

interface FinanceMainContract {

    interface Presenter : CBBasePresenter<View> {
        fun refreshAccounts()
        /**
         * Returns a nullable list, so callers must handle the case where no accounts are held.
         */
        fun getAccounts(): ArrayList<PfmAccountInfoBm>?
        fun onStart()
        fun hasAccounts(): Boolean
    }

    interface View : CBBaseView {
        fun showProgress()
        fun enableTabs()
        fun showLoading()
        fun showAccounts(accounts: ArrayList<PfmAccountInfoBm>)
        fun resetAndNavigateBack()
        fun showNetworkError()
        fun showCachedAccounts(accounts: ArrayList<PfmAccountInfoBm>)
        fun hideError()
    }
}
