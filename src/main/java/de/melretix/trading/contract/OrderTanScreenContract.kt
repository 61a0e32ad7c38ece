package de.melretix.trading.contract

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.model.TanScreenVm
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import de.melretix.tradingcore.base.model.helper.OrderInfo

interface OrderTanScreenContract {
    interface Presenter : CBBasePresenter<View>

    interface View : CBBaseView {
        fun setupView(reference: String)
        /**
         * initialDialog is passed alongside the enabled state, so the view can treat the first
         * dialog differently.
         */
        fun setButtonsEnabled(isEnabled: Boolean, initialDialog: Boolean)
        fun initTanDialog()
        fun enableTan()
        fun showTanInput(isTanInput: Boolean, method: String, isSingleOrderFlow: Boolean)
        /**
         * Formatting is done by the view and returned as a String. forceSellTitle switches the
         * wording for the title, price and amount.
         */
        fun formatOrderTitle(orderInfo: OrderInfo, forceSellTitle: Boolean): String
        fun formatOrderType(orderInfo: OrderInfo): String
        fun formatOrderPrice(orderInfo: OrderInfo, forceSellTitle: Boolean): String
        fun formatOrderAmount(orderInfo: OrderInfo, forceSellTitle: Boolean): String
        fun showLoading()
        fun dismiss()
        fun showError(errorTitle: String?)
        fun showWarning(warningTitle: String?)
        fun showTradingCosts(tradingInfo: CCTradingInfo?, costsInfo: TradingFeesSummary?, security: CBMarketSecurity?)
        fun showTanScreen(
            tanData: TanScreenVm,
            recalculate: Boolean
        )
        fun showOrderInfo(orderNumber: String?, orderDate: String?, orderIBAN: String?)
        /**
         * Labels and images are Android resource ids. titleBonus is the only nullable one.
         */
        fun showActionButton(
            @StringRes buttonLabel: Int,
            @DrawableRes buttonImage: Int,
            @StringRes titleNoBonus: Int,
            @StringRes titleBonus: Int?
        )
        fun showTraining()
        fun showRetry()
        fun showOrderSummary()
        fun resetTanDialog()
        /**
         * Lets the presenter turn a string resource id into text through the view.
         */
        fun resolveString(@StringRes resId: Int): String
    }
}
