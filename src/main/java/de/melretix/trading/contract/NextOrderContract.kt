/*
 * Defines both sides of an order form. The presenter takes trading info and a market security,
 * reacts to picks of items, order type, price type, trailing and validity, and submits a sell
 * order. The view renders limits, stop and trailing info, order types, a validity date and dialog,
 * and an order summary. The presenter is bound to this View through CBBasePresenter.
 */
package de.melretix.trading.contract

import android.os.Bundle
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.coreui.widgets.popup.WidgetModel
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.model.NextOrderSummaryVm
import de.melretix.trading.model.OrderLimitsVm
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import de.melretix.tradingcore.base.model.helper.OrderInfo

interface NextOrderContract {

    interface Presenter : CBBasePresenter<View> {
        /**
         * Both arguments are nullable, so an implementation must cope with missing trading info or
         * a missing security.
         */
        fun loadOrderData(tradingInfo: CCTradingInfo?, marketSecurity: CBMarketSecurity?)
        fun submitSellOrder(sellOrderInfo: OrderInfo)
        fun onItemsSelected(item: CCSelectedItems?)
        fun showOrderTypes()
        fun onOrderTypeSelected(orderType: CCOrderTypeDetails?)
        fun showPriceTypePicker()
        fun showTrailingPicker()
        fun showOrderClosedDialog()
        fun refreshValidityOptions()
        /**
         * validityType is a plain Int and selectedDate is nullable, so a validity change can be
         * reported without a date.
         */
        fun onValidityChanged(validityType: Int, selectedDate: String?)
    }

    interface View : CBBaseView {
        fun showWidget(widgetModel: WidgetModel)
        fun showOrderLimitInfoWithStopAfterLimit(stopLimit: String?, limit: String?, stopAfterLimit: String?)
        fun clearFocus()
        fun clearOrderInputs()
        fun showOrderClosedDialog()
        fun showLimit(value: String?)
        fun showTrailingNotation(value: String?, notation: CBTrailingNotation?)
        /**
         * The list may be null while selected is still a non-null Int, so the view must handle a
         * selection value that has no list behind it.
         */
        fun showOrderTypes(orderTypes: List<CCOrderTypeDetails>?, selected: Int)
        fun showTrailingStopInfo(stopLimit: String?, trailingDistance: String?)
        fun showOrderLimits(orderLimits: OrderLimitsVm)
        fun showTradingInfo(tradingInfo: CCTradingInfo?)
        /**
         * The stop limit and the limit are passed separately, and either may be null.
         */
        fun showOrderLimitInfo(stopLimit: String?, limit: String?)
        fun showError(error: String?)
        /**
         * Unlike the other view methods it returns a Boolean, so a caller can ask the view whether
         * a value passes for the field given as an Int.
         */
        fun validateField(field: Int, value: String): Boolean
        fun dismissValidityDialog()
        fun showOrderTypeTitle(title: String?)
        fun dismissWidgetDialog()
        fun showMarketPriceType()
        fun showStopInfoWithStopAfterLimit(stopLimit: String?, stopAfterLimit: String?)
        fun showTrailingStopInfoWithTolerance(
            stopLimit: String?,
            trailingDistance: String?,
            limitTolerance: String?
        )
        fun setClickListeners()
        fun showValidityDate(validityDate: String)
        fun showStopInfo(stopLimit: String?)
        /**
         * The bundles are keyed by String and the whole map may be null; bundleType is a Byte
         * passed along with them.
         */
        fun showValidityDialog(bundle: Map<String, Bundle>?, bundleType: Byte)
        fun showOrderSummary(orderSummary: NextOrderSummaryVm)
    }
}
