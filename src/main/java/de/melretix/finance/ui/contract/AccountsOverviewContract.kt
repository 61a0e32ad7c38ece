/*
 * Pairs the presenter and the view of the accounts overview. The presenter takes account lists and
 * status data and decides which view method to call. The view only renders what it is handed, such
 * as account owners, a single level detail, a full status, pricing or an empty state.
 */
package de.melretix.finance.ui.contract

import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm
import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.module.accounts.model.helper.CBAccountOwner
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration

interface AccountsOverviewContract {

    interface Presenter : CBBasePresenter<View> {
        fun onStop()
        /**
         * The list may be null or empty; the presenter turns both cases into setEmptyView.
         */
        fun showAccounts(list: ArrayList<PfmAccountInfoBm>?)
        fun checkAdFormTeaser()
        fun isCbamActive(): Boolean
        fun handleStatusData(statusData: StatusDataBm)
        fun startNpsIntercept()
        /**
         * Picks a configuration from the product and, for depots, from the business line.
         */
        fun createProductConfiguration(product: Product): ProductConfiguration
    }

    interface View : CBBaseView {
        fun showError()
        fun showAdFormTeaser()
        fun showAccountOwners(accounts: ArrayList<CBAccountOwner>)
        fun showLevelDetail(levelDetail: LevelDetailBm, currentTradeNo: Int)
        fun showStatusData(status: StatusDataBm)
        fun showPricing(customerPricing: CustomerPricingBm)
        fun setEmptyView()
    }
}
