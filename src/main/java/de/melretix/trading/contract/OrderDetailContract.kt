/*
 * Lets the presenter load order details either with no arguments or by depot number and order
 * number. The view shows the nullable details, a security, an empty state or an error, and hides
 * loading.
 */
package de.melretix.trading.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.tradingcore.base.model.business.response.OrderDetailsResponseBm

interface OrderDetailContract {
    interface Presenter : CBBasePresenter<View> {
        fun loadOrderDetails()
        fun fetchOrderDetails(depotNo: String, orderNo: String)
    }

    interface View : CBBaseView {
        fun showOrderDetails(details: OrderDetailsResponseBm?)
        fun showSecurity(marketSecurity: CBMarketSecurity)
        fun showEmptyState()
        fun showError(error: String?)
        fun hideLoading()
    }
}
