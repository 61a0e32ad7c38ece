/*
 * Defines the main trading form. The presenter handles depot selection, market venue data
 * subscriptions, order add init, quotes, order add, order limits, risk class checks and ex-ante
 * cost calculation, each fed by its own request model. The view shows depots, securities, security
 * info, quotes, prices, limits, fees, validation, disclaimers and order add outcomes, and toggles
 * buttons, loading and running states. The presenter is bound to this View through
 * CBBasePresenter.
 */
package de.melretix.trading.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.model.OrderLimitsBm
import de.melretix.trading.model.OrderLimitsVm
import de.melretix.tradingcore.base.model.ExAnteCostCalculationRequestBm
import de.melretix.tradingcore.base.model.business.OrderType
import de.melretix.tradingcore.base.model.business.request.GetQuoteRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAddInitRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm
import de.melretix.tradingcore.base.model.business.request.RiskClassCheckRequestBm
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm
import de.melretix.tradingcore.base.model.business.response.GetQuoteResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderAddInitResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderAddResponseBm
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails
import de.melretix.tradingcore.base.model.helper.CCTradingSecurityInfo
import de.melretix.tradingcore.base.model.service.response.OrderModel

interface TradingContract {
    interface Presenter : CBBasePresenter<View> {
        /**
         * Counterpart of subscribeForStockExchangeData below, which starts a subscription from
         * CBMarketDataParams.
         */
        fun unsubscribeMarketVenueData()
        fun fetchOrderInitData(requestData: OrderAddInitRequestBm)
        /**
         * Returns a nullable DepotInfoBm while setSelectedDepot takes a non-null one, so a depot
         * can be read as absent but not set to null.
         */
        fun getSelectedDepot(): DepotInfoBm?
        fun setSelectedDepot(depot: DepotInfoBm)
        fun requestExchangeMarketQuote(request: GetQuoteRequestBm)
        fun acceptQuote(request: OrderAddRequestBm)
        fun fetchOrderAdd(request: OrderAddRequestBm)
        fun loadOrderLimits(orderLimits: OrderLimitsBm)
        /**
         * Besides getSelectedDepot, the only presenter method that returns a value: a list of
         * CCOrderTypeDetails from an order type, an exchange and order models.
         */
        fun buildOrderTypes(
            orderType: OrderType,
            exchange: String,
            orderModels: List<OrderModel>
        ): List<CCOrderTypeDetails>
        fun checkRiskClass(request: RiskClassCheckRequestBm)
        /**
         * Unlike the fetch methods it takes a response, OrderAddInitResponseBm, rather than a
         * request model.
         */
        fun handleOrderAddInit(initResponse: OrderAddInitResponseBm)
        fun fetchExAnteCalculatedCosts(request: ExAnteCostCalculationRequestBm)
        fun subscribeForStockExchangeData(params: CBMarketDataParams)
    }

    interface View : CBBaseView {
        fun showDepotNotFound()
        fun hideLoading()
        /**
         * error is non-null here, while showPriceInfo and showOrderValidation take nullable
         * Strings.
         */
        fun showError(error: String)
        fun hideError()
        fun setOrderRequestRunning(running: Boolean)
        fun setQuoteButtonEnabled(enabled: Boolean)
        fun setCostsVisible(visible: Boolean)
        fun showFeeDetails()
        fun setRiskWarningVisible(visible: Boolean)
        fun showQuote(quote: GetQuoteResponseBm)
        fun showPriceInfo(price: String?, currency: String?)
        fun showOrderValidation(message: String?, status: String?, success: Boolean)
        fun showTradingMessage(message: String)
        fun showOrderAddInit(initData: OrderAddInitResponseBm)
        /**
         * Order add outcomes come in three forms, a general result, success and error, all typed
         * OrderAddResponseBm.
         */
        fun showOrderAddResult(response: OrderAddResponseBm)
        fun showOrderAddSuccess(result: OrderAddResponseBm)
        fun showOrderAddError(errorResult: OrderAddResponseBm)
        fun showOrderLimits(orderLimits: OrderLimitsVm)
        fun showDepots(depots: List<DepotInfoBm>)
        fun showConfirmButton()
        fun hideConfirmButton()
        /**
         * Takes two flags, so the limit and trailing fields are enabled separately.
         */
        fun setPriceFieldsEnabled(limitEnabled: Boolean, trailingEnabled: Boolean)
        fun showSecurityInfo(orderItem: CCTradingSecurityInfo)
        fun setQuoteRequestRunning(running: Boolean)
        fun setSubmitEnabled(enabled: Boolean)
        fun hideFees()
        /**
         * showFeeSummary and showFees both take a nullable TradingFeesSummary, and hideFees takes
         * nothing.
         */
        fun showFeeSummary(feeSummary: TradingFeesSummary?)
        fun showEmptyState()
        fun showFees(feeSummary: TradingFeesSummary?)
        fun showDisclaimer()
        fun showDepot(depot: DepotInfoBm)
        fun showSecurities(results: List<CBMarketSecurity>?)
    }
}
