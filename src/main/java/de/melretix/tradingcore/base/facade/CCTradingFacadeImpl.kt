/*
 * Implements the trading facade as one shared instance that routes each request either to one of
 * four services or straight onto the network. Most methods hand the request and the caller's
 * callback unchanged to TradingService, OrderAddServiceImpl, OrderDetailServiceImpl or
 * PortfolioDiffusionService, so results come back through that callback or listener. Cancel and
 * modify instead map the business request to a middleware request, wrap the callback in a
 * ResponseHandler with a response mapper and an error mapper, and send it through NetworkHelper
 * under the customer number. getOrderTypeDetails is worked out locally from the
 * CCTradingModuleConst tables with no request at all.
 */
package de.melretix.tradingcore.base.facade

import com.google.common.collect.Lists

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.tradingcore.base.CCTradingModuleConst
import de.melretix.tradingcore.base.ExchangeQuoteRetrieveListener
import de.melretix.tradingcore.base.OrderAddInitResponseListener
import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.RiskChangeRetrieveListener
import de.melretix.tradingcore.base.mapper.OrderCancelRequestMapper
import de.melretix.tradingcore.base.mapper.OrderCancelResponseMapper
import de.melretix.tradingcore.base.mapper.OrderModifyRequestMapper
import de.melretix.tradingcore.base.mapper.OrderModifyResponseMapper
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
import de.melretix.tradingcore.base.model.service.request.MWOrderCancelRequest
import de.melretix.tradingcore.base.model.service.request.MWOrderChangeRequest
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlAndTokenGenRequest
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlGenRequest
import de.melretix.tradingcore.base.model.service.response.OrderModel
import de.melretix.tradingcore.base.model.service.response.order.MwExAnteOrderCostPdfUrlGenResponse
import de.melretix.tradingcore.base.service.OrderAddService
import de.melretix.tradingcore.base.service.OrderDetailService
import de.melretix.tradingcore.base.service.PortfolioService
import de.melretix.tradingcore.base.service.impl.OrderAddServiceImpl
import de.melretix.tradingcore.base.service.impl.OrderDetailServiceImpl
import de.melretix.tradingcore.base.service.impl.PortfolioDiffusionService
import de.melretix.tradingcore.base.service.impl.TradingService

class CCTradingFacadeImpl : CCTradingFacade {
    companion object {
        /**
         * Created eagerly when the companion is initialised and never reassigned here, so
         * getInstance returns the same object every time and all callers share the service objects
         * held in the fields below.
         */
        private var instance: CCTradingFacade = CCTradingFacadeImpl()

        fun getInstance(): CCTradingFacade {
            return instance
        }
    }

    private val tradingService = TradingService()
    private val orderAddService: OrderAddService = OrderAddServiceImpl()
    private val orderDetailService: OrderDetailService = OrderDetailServiceImpl()
    private val portfolioService: PortfolioService = PortfolioDiffusionService()
    /**
     * Refers to the NetworkHelper object itself rather than constructing one.
     */
    private val networkHelper = NetworkHelper

    /**
     * The position history comes back as the suspend call's return value rather than through a
     * callback, and may be null if the portfolio service returns null.
     */
    override suspend fun fetchPosHistInqExtended(reqModel: PosHistInqExtendedRequestBm): ResultData<PosHistInqExtendedResponseBm>? {
        return portfolioService.fetchPortfolioPositionHistoryInquiry(reqModel)
    }

    override fun cancelOrder(
        requestBm: OrderModifyRequestBm,
        callback: RequestCallback<OrderCancelResponseBm, ErrorResponseBm>
    ) {
        // Any exception thrown while mapping the request, building the handler or calling send is
        // caught and passed to callback.onError as UNHANDLED_EXCEPTION with the original exception
        // as cause, so the caller sees it through the same channel as a service error.
        try {
            // Cancel takes the same OrderModifyRequestBm as modifyOrder; only the request and
            // response mappers differ, turning it into an MWOrderCancelRequest here.
            val request: MWOrderCancelRequest = OrderCancelRequestMapper().transform(requestBm)
            val handler = ResponseHandler(callback, OrderCancelResponseMapper(), ErrorResponseMapper())
            // The customer number is passed separately from the message, and the message pairs the
            // mapped request with the handler that was given the callback and both mappers.
            networkHelper.send(requestBm.customerNumber, CBRequestMessage(request, handler))
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }

    override fun inquireAllOrders(
        orderAllRequestBm: OrderAllInqRequestBm,
        callback: RequestCallback<OrderAllInqResponseBm, ErrorResponseBm>
    ) {
        orderDetailService.fetchOrderList(orderAllRequestBm, callback)
    }

    override fun modifyOrder(
        requestBm: OrderModifyRequestBm,
        callback: RequestCallback<OrderModifyResponseBm, ErrorResponseBm>
    ) {
        // Follows the same map, wrap and send steps as cancelOrder, with the same error reporting,
        // but builds an MWOrderChangeRequest.
        try {
            val request: MWOrderChangeRequest = OrderModifyRequestMapper.transform(requestBm)
            val handler = ResponseHandler(callback, OrderModifyResponseMapper(), ErrorResponseMapper())
            networkHelper.send(requestBm.customerNumber, CBRequestMessage(request, handler))
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }

    override fun calculateExAnteCosts(
        requestBm: ExAnteCostCalculationRequestBm,
        callback: RequestCallback<TradingFeesSummary?, ErrorResponseBm?>
    ) {
        // Both callback type parameters are nullable here, unlike the other RequestCallback
        // methods, so the callback may receive a null fees summary or a null error.
        tradingService.requestExAnteCostCalculation(
            requestBm,
            callback
        )
    }

    override fun initAddOrder(requestBm: OrderAddInitRequestBm, callback: OrderAddInitResponseListener) {
        tradingService.sendOrderInitData(requestBm, callback)
    }

    override fun getQuote(
        requestBm: GetQuoteRequestBm,
        callback: ExchangeQuoteRetrieveListener
    ) {
        tradingService.getQuote(requestBm, callback)
    }

    /**
     * addOrder and submitOrder take the same request and listener types but call different service
     * methods: sendOrderAdd here, sendAcceptQuote in submitOrder.
     */
    override fun addOrder(requestBm: OrderAddRequestBm, callback: OrderAddResponseListener) {
        orderAddService.sendOrderAdd(requestBm, callback)
    }

    override fun checkRiskClass(requestBm: RiskClassCheckRequestBm, callback: RiskChangeRetrieveListener) {
        tradingService.sendRiskClassCheck(requestBm, callback)
    }

    override fun submitOrder(orderAddRequestBm: OrderAddRequestBm, callback: OrderAddResponseListener)
    {
        orderAddService.sendAcceptQuote(orderAddRequestBm, callback)
    }

    override fun getOrderDetails(requestBm: OrderDetailsRequestBm, callback: RequestCallback<OrderDetailsResponseBm, ErrorResponseBm>) {
        orderDetailService.fetchOrderDetails(requestBm, callback)
    }

    override fun generateExAnteCostPdfUrlAndToken(request: MwExAnteOrderCostPdfUrlAndTokenGenRequest, callback: RequestCallback<MwExAnteOrderCostPdfUrlGenResponse, ErrorResponseBm>) {
        tradingService.sendExAnteOrderCostPdfUrlAndTokenRequest(request, callback)
    }

    override fun generateExAnteCostPdfUrl(request: MwExAnteOrderCostPdfUrlGenRequest, callback: RequestCallback<MwExAnteOrderCostPdfUrlGenResponse, ErrorResponseBm>) {
        tradingService.sendExAnteOrderCostPdfRequest(request, callback)
    }

    override fun getOrderTypeDetails(buySell: OrderType, validity: String?, models: List<OrderModel?>?): List<CCOrderTypeDetails> {
        // A null models list is passed on as null, while null entries inside a non-null list are
        // dropped before the indicators are looked up.
        val indicators: List<Int?> = CCTradingModuleConst.getOrderIndicators(buySell, validity, models?.filterNotNull())
        // Sized to the indicator count because each indicator yields exactly one detail entry.
        val details: ArrayList<CCOrderTypeDetails> = Lists.newArrayListWithCapacity(indicators.size)
        for (number in indicators) {
            // each indicator is an index into the order type tables
            val intValue = number!!

            // For indicators [2, 5], this adds two entries: (orderTypes[2], 2,
            // orderTypeDescriptions[2]) and then (orderTypes[5], 5, orderTypeDescriptions[5]).
            details.add(
                CCOrderTypeDetails(
                    CCTradingModuleConst.orderTypes[intValue],
                    intValue,
                    CCTradingModuleConst.orderTypeDescriptions[intValue]
                )
            )
        }

        // The list keeps the order of the indicators returned by getOrderIndicators, and it is
        // empty when that list is empty.
        return details
    }
}
