/*
 * Pairs a presenter that updates the view and handles a confirmation click with a view that shows
 * trading info, fund details, a system error, trading errors and messages, and can show or hide a
 * disclaimer dialog. The presenter is bound to this View through CBBasePresenter.
 */
package de.melretix.trading.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.tradingcore.base.model.helper.CCTradingInfo

interface FundAnsfugDisclaimerContract {
    interface Presenter : CBBasePresenter<View> {
        fun updateView()
        fun handleOnConfirmationClick()
    }

    interface View : CBBaseView {
        fun showTradingInfo(tradingInfo: CCTradingInfo)
        fun showSystemError()
        /**
         * Error and message may be null, so the view has to handle their absence.
         */
        fun showTradingError(error: String?)
        fun showMessage(message: String?)
        fun showDisclaimerDialog()
        fun hideDisclaimerDialog()
        fun showFundDetails(tradingInfoBm: CCTradingInfo)
    }
}
