/*
 * Shows a paged list of orders for one account. loadNextPage requests one page at a time through
 * the trading facade on the background executor. The callbacks post back to the main thread to
 * render each page and add it to the cached orders list. pageCounter, loading and endReached stop
 * overlapping requests and requests past the last page, and resetAndReload resets them whenever
 * sort, filter or an activity result changes the query. Sort choices persist in preference storage
 * and are restored at construction, while filter choices live only in this instance.
 */
package de.melretix.trading.presenter

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.service.SortField
import de.melretix.core.network.model.service.SortOrder
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.trading.contract.OrderInfoContract
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.business.FilterByStatus
import de.melretix.tradingcore.base.model.business.OrderItemBm
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.request.OrderAllInqRequestBm
import de.melretix.tradingcore.base.model.business.response.OrderAllInqResponseBm
import java.util.concurrent.Executor

/**
 * pageSize is both the length asked for in each request and the threshold for detecting the last
 * page; selectedOrderId is var because it is cleared once its order has been opened.
 */
internal class OrderInfoPresenter(
    private val tradingFacade: CCTradingFacade,
    private val accountNumber: String?,
    private val contractGroup: String?,
    private val pageSize: Int,
    private var selectedOrderId: Long?,
    private val preferenceStorage: PreferenceStorage,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<OrderInfoContract.View>(backgroundExecutor, uiExecutor), OrderInfoContract.Presenter {

    /**
     * Null until the first filter choice; afterwards at most one of the two holds a value.
     */
    private var orderTypeFilter: String? = null
    private var statusFilter: String? = null
    /**
     * Kept only to prefill the filter dialog; createRequest never reads them.
     */
    private var filterField = ""
    private var filterValue = ""
    /**
     * Defaults that init replaces with any stored sort choice.
     */
    private var sortField = "orderNo"
    private var sortOrder = "DESC"

    /**
     * All items loaded since the last first page, in page order.
     */
    private var orders: MutableList<OrderItemBm> = mutableListOf()

    private var pageCounter = 0
    private var endReached = false
    private var loading = false

    /**
     * Set by resetAndReload and consumed by the next non-empty response, so only the first page
     * after a reset scrolls to the top.
     */
    private var scrollToTopPending: Boolean? = null
    /**
     * Position of the opened preselected order, held until showHighlightedIndex scrolls to it
     * once.
     */
    private var highlightedIndex: Int? = null

    /**
     * On the first run this writes the defaults to storage; later it adopts the stored values, so
     * showSortOptions can read storage directly.
     */
    init {
        if (preferenceStorage.getString("orderInfoSortField") == "") {
            preferenceStorage.putString("orderInfoSortField", sortField)
        } else {
            sortField = preferenceStorage.getString("orderInfoSortField")
        }
        if (preferenceStorage.getString("orderInfoSortOrder") == "") {
            preferenceStorage.putString("orderInfoSortOrder", sortOrder)
        } else {
            sortOrder = preferenceStorage.getString("orderInfoSortOrder")
        }
    }

    private fun createRequest(page: Int): OrderAllInqRequestBm {
        return OrderAllInqRequestBm(
            depotNo = accountNumber,
            orderType = OrderType.fromNameOrNull(orderTypeFilter),
            filterByStatus = FilterByStatus.valueOfOrNull(statusFilter),
            sortFieldName = SortField.fromValue(sortField).value,
            sortOrder = SortOrder.valueOf(sortOrder),
            pageIndex = page,
            pageSize = pageSize
        )
    }

    private fun fetchAllOrderInfo(requestParams: OrderAllInqRequestBm) {
        val requestCallbackHandler =
            RequestCallbackHandler<OrderAllInqResponseBm, ErrorResponseBm>({ response ->
                postToMain {
                    view?.setActivityIndicator(false)
                    // A null response and an empty list both fall through to the else branch.
                    val fetchedOrderItems = response?.ordersList ?: emptyList()
                    if (response != null && fetchedOrderItems.isNotEmpty()) {
                        view?.hideErrorText()
                        // A missing pageIndex counts as the first page.
                        val page = response.pageIndex ?: 0
                        // A short page is the last one: with pageSize 20, a page of 12 items sets
                        // endReached.
                        if (pageSize > fetchedOrderItems.size) endReached = true

                        // Clearing before addAll makes a first page replace the cache, while later
                        // pages append to it.
                        if (page == 0) {
                            view?.showOrders(fetchedOrderItems)
                            orders.clear()
                        } else {
                            view?.showOrderHistory(fetchedOrderItems)
                        }
                        orders.addAll(fetchedOrderItems)

                        if (scrollToTopPending == true) {
                            view?.scrollToPosition(0)
                            scrollToTopPending = null
                        }

                        // Runs after addAll, so the search also covers the page just received.
                        highlightSelectedOrder()
                    } else {
                        // An empty first page only shows the error text. An empty or missing
                        // later page ends paging.
                        if (response?.pageIndex == 0) {
                            view?.showErrorText()
                        } else {
                            endReached = true
                        }
                    }
                    // Cleared last, which releases the guard in loadNextPage.
                    loading = false
                }
            }, {
                postToMain {
                    view?.setActivityIndicator(false)
                    view?.showErrorText()
                    // The failed page is requested again on the next loadNextPage.
                    if (pageCounter > 0) pageCounter--
                    loading = false
                }
            })

        postToIo {
            tradingFacade.inquireAllOrders(
                requestParams,
                requestCallbackHandler
            )
        }
    }

    private fun loadPage(index: Int) {
        // Set synchronously, before anything is posted, so a second loadNextPage made while this
        // request is in flight returns at once.
        loading = true
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            val requestParams = createRequest(index)
            fetchAllOrderInfo(requestParams = requestParams)
        }
    }

    // Opens the preselected order once it shows up in the loaded list; -1 means none.
    private fun highlightSelectedOrder() {
        selectedOrderId?.takeIf { it != -1L }?.let { selectedOrderId ->
            orders.forEachIndexed { index, orderItem ->
                if (orderItem.orderNo == selectedOrderId) {
                    view?.showOrderItem(orderItem, accountNumber, contractGroup)
                    this.selectedOrderId = null
                    highlightedIndex = index
                    // Leaves the whole method at the first match; since selectedOrderId is now
                    // null, later pages skip the search.
                    return
                }
            }
        }
    }

    /**
     * endReached and pageCounter must be reset before loadNextPage, or its guard would block the
     * first page or skip it.
     */
    private fun resetAndReload() {
        view?.clear()
        scrollToTopPending = true
        endReached = false
        pageCounter = 0
        loadNextPage()
    }

    private fun setOrderFilter(orderType: String, status: String) {
        orderTypeFilter = orderType
        statusFilter = status
    }

    private fun setFilterSelection(field: String, value: String) {
        filterField = field
        filterValue = value
    }

    private fun setSortSelection(field: String, value: String) {
        preferenceStorage.putString("orderInfoSortField", field)
        preferenceStorage.putString("orderInfoSortOrder", value)
        sortField = field
        sortOrder = value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Only this exact pair of request and result codes reloads the list.
        if (requestCode == 110 && resultCode == 120) {
            resetAndReload()
        }
    }

    override fun loadNextPage() {
        if (endReached || loading) return
        // The post-increment requests the current index and then advances it: a counter of 0
        // requests page 0 and leaves 1.
        loadPage(pageCounter++)
    }

    override fun startPresenting() {
        // On a later start the cached orders are shown again instead of fetched again.
        if (orders.isEmpty()) loadNextPage()
        else view?.showOrders(orders)
    }

    override fun applySelectedItems(selectedItem: CCSelectedItems) {
        // The identifier is split on dashes: for sortby, orderNo-DESC gives field orderNo and
        // order DESC.
        val valueDetails = selectedItem.identifiers.split("-".toRegex()).toTypedArray()
        if (selectedItem.widgetType == "sortby") {
            setSortSelection(valueDetails[0], valueDetails[1])
        } else if (selectedItem.widgetType == "filterby") {
            // A single part clears both filters. With two parts, the value goes to the order-type
            // filter when the field starts with OrderType, ignoring case, and to the status filter
            // otherwise.
            if (valueDetails.size == 1) {
                setOrderFilter("", "")
                setFilterSelection(valueDetails[0], "")

            } else {
                if (valueDetails[0].startsWith("OrderType", true)) {
                    setOrderFilter(valueDetails[1], "")
                } else {
                    setOrderFilter("", valueDetails[1])
                }
                setFilterSelection(valueDetails[0], valueDetails[1])
            }
        }
        // Runs for every widget type, so any applied selection restarts paging at page 0.
        resetAndReload()
    }

    override fun showFilterSelection() {
        view?.showFilterDialog(filterField, filterValue)
    }

    override fun openOrderDetail(order: OrderItemBm) {
        view?.showOrderItem(order, accountNumber, contractGroup)
    }

    override fun showSortOptions() {
        val field = preferenceStorage.getString("orderInfoSortField")
        val order = preferenceStorage.getString("orderInfoSortOrder")
        view?.showSortDialog(field, order)
    }

    override fun showHighlightedIndex() {
        // One-shot: the index is cleared after scrolling.
        highlightedIndex?.let {
            view?.scrollToPosition(it)
            highlightedIndex = null
        }
    }
}
