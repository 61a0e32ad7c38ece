/*
 * Connects the TAN step of an order. The presenter exposes a security home code and handles SCA
 * actions, mTAN requests, OTP decryption, screen refreshes and the confirmed TAN with a buy flag.
 * The view opens the SCA app, shows the TAN screen, the decrypted OTP, SCA generator info, cost
 * details and the order confirmation, reports success or failure, and formats order text from
 * OrderInfo. The presenter is bound to this View through CBBasePresenter.
 */
package de.melretix.trading.contract

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.sca.ScaInvocationLayout.ScaAction
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.model.TanScreenVm
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import de.melretix.tradingcore.base.model.helper.OrderInfo

interface OrderTanScreenContract {
    interface Presenter : CBBasePresenter<View> {
        val securityHomeCode: String
        fun onScaAction(scaAction: ScaAction)
        /**
         * isBuyOrder is passed with the TAN value; trackOrderSuccess and trackOrderError likewise
         * take a buy flag together with an mTAN flag.
         */
        fun onTanConfirmed(tanValue: String, isBuyOrder: Boolean)
        fun requestMtan()
        fun fetchDecryptedOtp(otp: String?)
        fun refreshTanScreen()
    }

    interface View : CBBaseView {
        fun openScaApp()
        fun onTanSubmitted()
        fun trackAction(action: String)
        fun showDecryptedOtp(otp: String?)
        fun onOtpDecryptionFailed()
        /**
         * Each format method returns a String built from OrderInfo; title, price and amount take
         * forceSellTitle, while formatOrderType does not.
         */
        fun formatOrderTitle(orderInfo: OrderInfo, forceSellTitle: Boolean): String
        fun formatOrderType(orderInfo: OrderInfo): String
        fun formatOrderPrice(orderInfo: OrderInfo, forceSellTitle: Boolean): String
        fun formatOrderAmount(orderInfo: OrderInfo, forceSellTitle: Boolean): String
        fun showTanScreen(
            tanData: TanScreenVm,
            recalculate: Boolean
        )
        fun showCostDetails(costId: String?, depotNo: String?, orderDate: String?)
        /**
         * Labels and images are Android resource ids. infoRes is the only nullable one.
         */
        fun showScaGeneratorInfo(
            @StringRes messageRes: Int,
            @DrawableRes imageRes: Int,
            @StringRes titleRes: Int,
            @StringRes infoRes: Int?
        )
        fun onMtanRequestSuccess()
        fun onSessionTanActivated()
        fun onMtanRequestFailed()
        fun onOrderAddFailed()
        fun showGenericOrderError()
        fun showErrorMessage(message: String?)
        fun showOrderConfirmation(tradingInfo: CCTradingInfo?, costsInfo: TradingFeesSummary?, security: CBMarketSecurity?)
        fun trackOrderSuccess(isMtan: Boolean, isBuy: Boolean)
        fun trackOrderError(isMtan: Boolean, message: String, isBuy: Boolean)
        fun getStringResource(@StringRes resId: Int): String
    }
}
