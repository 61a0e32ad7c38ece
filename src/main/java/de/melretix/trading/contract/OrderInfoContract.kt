/*
 * Drives an order list: the presenter starts presenting, loads further pages, applies popup
 * selections, shows filter and sort choices and opens one order's detail. The view shows orders
 * and history, filter and sort dialogs and error text, and scrolls. The presenter is bound to this
 * View through CBBasePresenter.
 */
package de.melretix.trading.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.tradingcore.base.model.business.OrderItemBm

interface OrderInfoContract {
    interface Presenter : CBBasePresenter<View> {
        /**
         * Takes request and result codes as Ints, with no data argument.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int)
        fun loadNextPage()
        fun startPresenting()
        fun applySelectedItems(selectedItem: CCSelectedItems)
        fun showFilterSelection()
        fun openOrderDetail(order: OrderItemBm)
        fun showSortOptions()
        fun showHighlightedIndex()
    }

    interface View : CBBaseView {
        /**
         * Both sort field and sort order are required to build the sort dialog.
         */
        fun showSortDialog(sortField: String, sortOrder: String)
        fun scrollToPosition(position: Int)
        fun showOrderHistory(orderItems: List<OrderItemBm>)
        fun clear()
        fun hideErrorText()
        fun showErrorText()
        fun showFilterDialog(filterField: String, filterValue: String)
        fun showOrders(items: List<OrderItemBm>)
        fun showOrderItem(item: OrderItemBm, depotNumber: String?, contractGroup: String?)
    }
}
