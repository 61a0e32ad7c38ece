/*
 * Covers changing an existing order. The presenter loads a modify form, calculates, validates and
 * submits changes built from order details plus nullable limit, stop, order model, trailing
 * distance and depot, and requests a TAN for a reference number. The view shows modify and cancel
 * results or errors, TAN errors, success, messages, and hides loading.
 */
package de.melretix.trading.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.tradingcore.base.model.business.response.OrderCancelResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderModifyResponseBm
import de.melretix.tradingcore.base.model.helper.CBOrderDetails
import de.melretix.tradingcore.base.model.service.response.OrderModel

interface OrderModifyContract {
    interface Presenter : CBBasePresenter<View> {
        /**
         * Only this call takes an order number, a validity and a TAN, and it has no exchange; tan
         * is its only non-null String.
         */
        fun submitModification(
            orderDetails: CBOrderDetails,
            orderNumber: String?,
            limit: Double?,
            stop: Double?,
            orderModel: OrderModel?,
            trailingDistance: Double?,
            depotNumber: String?,
            validity: String?,
            tan: String
        )
        /**
         * calculateModification and validateModification take identical parameter lists, each
         * ending with a nullable exchange.
         */
        fun calculateModification(
            orderDetails: CBOrderDetails,
            limit: Double?,
            stop: Double?,
            orderModel: OrderModel?,
            trailingDistance: Double?,
            depotNumber: String?,
            exchange: String?
        )
        fun validateModification(
            orderDetails: CBOrderDetails,
            limit: Double?,
            stop: Double?,
            orderModel: OrderModel?,
            trailingDistance: Double?,
            depotNumber: String?,
            exchange: String?
        )
        fun loadModifyForm(orderDetails: CBOrderDetails)
        /**
         * referenceNumber may be null here and in setReferenceNumber.
         */
        fun requestModifyTan(orderDetails: CBOrderDetails, referenceNumber: String?)
        fun setReferenceNumber(referenceNumber: String?)
    }

    interface View : CBBaseView {
        fun showModifyResult(orderModifyResponseBm: OrderModifyResponseBm)
        /**
         * Modify, cancel and TAN errors all arrive as ErrorResponseBm, while results use their own
         * response types.
         */
        fun showModifyError(orderModifyResponseBm: ErrorResponseBm)
        fun showModifySuccess()
        fun showCancelResult(orderCancelResponseBm: OrderCancelResponseBm)
        fun showCancelError(orderCancelResponseBm: ErrorResponseBm)
        fun showTanError(orderModifyResponseBm: ErrorResponseBm)
        fun hideLoading()
        fun showMessage(message: String?)
    }
}
