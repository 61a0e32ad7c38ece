package de.melretix.tradingcore.base.facade

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.tradingcore.base.ExchangeQuoteRetrieveListener
import de.melretix.tradingcore.base.OrderAddInitResponseListener
import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.RiskChangeRetrieveListener
import de.melretix.tradingcore.base.model.ExAnteCostCalculationRequestBm
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.request.GetQuoteRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAddInitRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAllInqRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderDetailsRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderModifyRequestBm
import de.melretix.tradingcore.base.model.business.request.PosHistInqExtendedRequestBm
import de.melretix.tradingcore.base.model.business.request.RiskClassCheckRequestBm
import de.melretix.tradingcore.base.model.business.response.OrderAllInqResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderCancelResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderDetailsResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderModifyResponseBm
import de.melretix.tradingcore.base.model.business.response.PosHistInqExtendedResponseBm
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlAndTokenGenRequest
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlGenRequest
import de.melretix.tradingcore.base.model.service.response.OrderModel
import de.melretix.tradingcore.base.model.service.response.order.MwExAnteOrderCostPdfUrlGenResponse

/**
 * Facade for accessing trading functions
 */
interface CCTradingFacade {
    /**
     * Method intended to load position history.
     *
     * @param reqModel Request BM
     */
    suspend fun fetchPosHistInqExtended(reqModel: PosHistInqExtendedRequestBm): ResultData<PosHistInqExtendedResponseBm>?

    /**
     * @param orderModRequest order cancel request
     * @param orderCancelResListener response of the order cancel request
     */
    fun cancelOrder(orderModRequest: OrderModifyRequestBm, orderCancelResListener: RequestCallback<OrderCancelResponseBm, ErrorResponseBm>)

    /**
     * Retrieve list of orders for the given customer
     *
     * @param orderAllInqReq [OrderAllInqRequestBm]
     */
    fun inquireAllOrders(orderAllInqReq: OrderAllInqRequestBm, orderAllRetrieveListener: RequestCallback<OrderAllInqResponseBm, ErrorResponseBm>)

    /**
     * Sends the order add request and reports the result to the listener. In CCTradingFacadeImpl
     * this calls the order add service's sendOrderAdd. submitOrder takes the same request type and
     * listener type but calls sendAcceptQuote instead, so the two methods are not interchangeable.
     * Unlike modifyOrder and cancelOrder, the facade catches nothing here, so any exception
     * reaches the caller unless the service handles it.
     */
    fun addOrder(orderAddRequest: OrderAddRequestBm, orderAddResListener: OrderAddResponseListener)

    /**
     * To be used for initiating order modification process, sends the request and returns the result in the
     * listener. Errors while building or sending the request are reported to the listener as an unhandled exception.
     *
     * @param orderModRequest order modify request
     * @param orderModifyResListener order modify response listener
     */
    fun modifyOrder(
        orderModRequest: OrderModifyRequestBm,
        orderModifyResListener: RequestCallback<OrderModifyResponseBm, ErrorResponseBm>
    )

    /**
     * To be used for calculating Ex-Ante cost, returns fees summary result in the provided callback object.
     *
     * @param exAnteCostCalculationRequestBm object containing the parameters needed for retrieving ex-ante cost calculation
     * @param exAnteCostCalculationResListener callback responsible for providing the result
     */
    fun calculateExAnteCosts(
            exAnteCostCalculationRequestBm: ExAnteCostCalculationRequestBm,
            exAnteCostCalculationResListener: RequestCallback<TradingFeesSummary?, ErrorResponseBm?>
    )

    /**
     * To be used for initiating add order process, returns result in callback method.
     *
     */
    fun initAddOrder(orderAddInitReq: OrderAddInitRequestBm, orderAddInitResListener: OrderAddInitResponseListener)

    /**
     * This method is intended for requesting quote.
     *
     * @param exchangeQuoteReq request model
     * @param exchangeQuoteRetrieveListener listener for methods success/failure result
     */
    fun getQuote(exchangeQuoteReq: GetQuoteRequestBm, exchangeQuoteRetrieveListener: ExchangeQuoteRetrieveListener)

    /**
     * Check risk class for add order process and return result in callback method.
     *
     * @param riskClassCheckReq risk class check request business model
     * @param riskChangeRetrieveListener risk class check response listener
     */
    fun checkRiskClass(riskClassCheckReq: RiskClassCheckRequestBm, riskChangeRetrieveListener: RiskChangeRetrieveListener)

    /**
     *
     * @param orderAddRequest the order add request
     * @param orderAddResListener the callback for the order add service response
     */
    fun submitOrder(orderAddRequest: OrderAddRequestBm, orderAddResListener: OrderAddResponseListener)

    /**
     * Get order details
     *
     * @param orderDetailsReqBm OrderDetailsRequestBm
     * @param orderDetailsRequestCallback RequestCallback
     */
    fun getOrderDetails(orderDetailsReqBm: OrderDetailsRequestBm, orderDetailsRequestCallback: RequestCallback<OrderDetailsResponseBm, ErrorResponseBm>)


    /**
     * Get a pdf for the ex-ante order costs
     *
     * @param mwExAnteOrderCostPdfUrlAndTokenGenRequest pdf for the ex-ante order costs  request
     * @param callback the callback for the mwExAnteOrderCostPdfUrlAndTokenGenRequest response
     */
    fun generateExAnteCostPdfUrlAndToken(mwExAnteOrderCostPdfUrlAndTokenGenRequest: MwExAnteOrderCostPdfUrlAndTokenGenRequest, callback: RequestCallback<MwExAnteOrderCostPdfUrlGenResponse, ErrorResponseBm>)
  
    /**
     * Get a pdf for the ex-ante order costs
     *
     * @param mwExAnteOrderCostPdfUrlGenRequest pdf for the ex-ante order costs  request
     * @param callback the callback for the mwExAnteOrderCostPdfUrlGenRequest response
     */
    fun generateExAnteCostPdfUrl(mwExAnteOrderCostPdfUrlGenRequest: MwExAnteOrderCostPdfUrlGenRequest, callback: RequestCallback<MwExAnteOrderCostPdfUrlGenResponse, ErrorResponseBm>)

    /**
     * Returns the details of the order types available for the given order side.
     */
    fun getOrderTypeDetails(buySell: OrderType, validity: String?, models: List<OrderModel?>?): List<CCOrderTypeDetails>
}
