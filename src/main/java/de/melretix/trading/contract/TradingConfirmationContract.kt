/*
 * The presenter has one entry point, startPresenting. The view shows success or error, the trade
 * result, confirmation, order summary, security details and account info, hides progress or
 * confirmation, and shows cancel and close buttons.
 */
package de.melretix.trading.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.tradingcore.base.model.helper.CCTradingInfo

interface TradingConfirmationContract {
    interface Presenter : CBBasePresenter<View> {
        fun startPresenting()
    }

    interface View : CBBaseView {
        fun showSuccess()
        fun showError()
        fun hideProgress()
        fun showTradeResult(tradingInfo: CCTradingInfo)
        fun showConfirmation(action: String, order: String, gasp: String)
        fun showCancelButton()
        fun showOrderSummary(action: String, date: String, order: String)
        /**
         * Takes three Boolean flags and three Strings, in the order buy, walksecurities, gsp,
         * quote, price, goalpoint.
         */
        fun showSecurityDetails(buy: Boolean, walksecurities: Boolean, gsp: String, quote: Boolean, price: String, goalpoint: String)
        fun showAccountInfo(money: String, depot: String)
        fun hideConfirmation()
        fun showTradingInfo(tradingInfo: CCTradingInfo)
        fun showCloseButton()
    }
}
