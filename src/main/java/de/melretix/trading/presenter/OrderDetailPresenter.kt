/*
 * Fetches the details of one order and caches the last successful result, which loadOrderDetails
 * turns into a security for the view. fetchOrderDetails makes the request on the background
 * executor and handles both success and error on the UI executor, which is also where the cache is
 * written. Calling loadOrderDetails before a successful fetch gives a security whose ISIN, name
 * and home code are all null.
 */
package de.melretix.trading.presenter

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.contract.OrderDetailContract
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.business.request.OrderDetailsRequestBm
import de.melretix.tradingcore.base.model.business.response.OrderDetailsResponseBm
import java.util.concurrent.Executor

class OrderDetailPresenter(
    private val tradingFacade: CCTradingFacade,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<OrderDetailContract.View>(backgroundExecutor, uiExecutor),
    OrderDetailContract.Presenter {

    /**
     * Null until the first successful fetch, then replaced by each later successful result, even a
     * null one.
     */
    private var orderDetails: OrderDetailsResponseBm? = null

    override fun loadOrderDetails() {
        val mockSecurity = CBMarketSecurity()
        mockSecurity.isin = orderDetails?.securityIsin
        mockSecurity.securityName = orderDetails?.securityName
        // The WKN from the order details goes into homeCode.
        mockSecurity.homeCode = orderDetails?.securityWkn
        view?.showSecurity(mockSecurity)
    }

    override fun fetchOrderDetails(depotNo: String, orderNo: String) {
        view?.setActivityIndicator(true)
        postToIo {
            tradingFacade.getOrderDetails(
                OrderDetailsRequestBm(orderNo, depotNo),
                RequestCallbackHandler(
                    { orderDetailsData: OrderDetailsResponseBm? ->
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showOrderDetails(orderDetailsData)
                            this.orderDetails = orderDetailsData
                        }
                    },
                    { event: ErrorResponseBm? ->
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.hideLoading()
                            // A null event, or a null or empty description, shows the empty state;
                            // any other text goes to showError. For example, a description of ""
                            // shows the empty state.
                            when (event?.errorDescription.isNullOrEmpty()) {
                                true -> view?.showEmptyState()
                                false -> view?.showError(event?.errorDescription)
                            }
                        }
                    }
                )
            )
        }
    }
}
