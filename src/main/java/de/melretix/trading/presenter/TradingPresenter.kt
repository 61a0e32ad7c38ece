/*
 * Drives an order entry screen. It asks the trading facade and the market data mediator for order
 * setup data, venue prices, quotes, risk checks, ex-ante costs and order submissions, and turns
 * each answer into calls on the attached view. Remote calls start inside postToIo, and their
 * listeners hand results back through postToMain. Most requests first put the view into a busy
 * state, and each of their outcomes clears it again. The presenter keeps the selected depot, the
 * last risk-class request, a fee summary cache and an in-flight flag between calls, and the cache
 * is emptied in detachView. fetchOrderInitData feeds handleOrderAddInit, which sets up the depot,
 * fee and risk-warning state that later calls read.
 */
package de.melretix.trading.presenter

import android.os.Bundle
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.handlers.MarketVenueDataCallback
import de.melretix.trading.contract.TradingContract
import de.melretix.trading.mapper.OrderLimitsVmMapper
import de.melretix.trading.model.OrderLimitsBm
import de.melretix.tradingcore.base.CCTradingModuleConst
import de.melretix.tradingcore.base.ExchangeQuoteRetrieveListener
import de.melretix.tradingcore.base.OrderAddInitResponseListener
import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.RiskChangeRetrieveListener
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.CBTradingErrorEvent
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
import de.melretix.tradingcore.base.model.business.response.StockExchangeBm
import de.melretix.tradingcore.base.model.business.response.StockPosBm
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.business.response.ValidityBm
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails
import de.melretix.tradingcore.base.model.helper.CCTradingSecurityInfo
import de.melretix.tradingcore.base.model.service.response.CBValidityTypeDe
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Presenter for the trading contract. depotId is the depot the screen should prefer when the order
 * setup response lists several. The two executors go to the base class in background-then-UI
 * order.
 */
internal class TradingPresenter(
    private val marketDataMediator: CBMarketDataMediator,
    private val tradingFacade: CCTradingFacade,
    private val depotId: String?,
    uiExecutor: Executor,
    backgroundExecutor: Executor
) : AbstractPresenter<TradingContract.View>(backgroundExecutor, uiExecutor), TradingContract.Presenter {

    /**
     * Ex-ante cost results keyed by buildCacheKey. A ConcurrentHashMap rejects null values, so
     * only non-null summaries are ever stored despite the nullable value type.
     */
    private val feeSummaryCache: MutableMap<String, TradingFeesSummary?> = java.util.concurrent.ConcurrentHashMap<String, TradingFeesSummary?>()
    /**
     * Selected depot. It is set by setSelectedDepot or by the first handleOrderAddInit that finds
     * it empty, and it is read by the market data callbacks to decide on fee details.
     */
    private var depotInfo: DepotInfoBm? = null
    /**
     * Last risk-class request sent, compared in checkRiskClass to skip repeats.
     */
    private var riskClassRequest: RiskClassCheckRequestBm? = null

    // Blocks further ex-ante cost requests while one is running
    private var exAnteFetchInProgress: Boolean = false

    public override fun unsubscribeMarketVenueData() {
        // Runs on the background side, so removing the venue selector subscription never blocks
        // the caller.
        postToIo { marketDataMediator.unsubscribe(CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR) }
    }

    /**
     * Applies an order setup response to the view. Security info and setup data are shown first.
     * After that, each early return leaves the depot, fee and risk-warning state untouched.
     */
    public override fun handleOrderAddInit(orderAddInitResponseBm: OrderAddInitResponseBm) {
        view?.showSecurityInfo(toSecurityInfo(orderAddInitResponseBm))
        view?.showOrderAddInit(orderAddInitResponseBm)

        // With an empty depot nothing else is shown, and depotInfo keeps its previous value.
        if (orderAddInitResponseBm.isDepotEmpty) {
            view?.showDepotNotFound()
            return
        }

        val stockExchanges: List<StockExchangeBm>? = orderAddInitResponseBm.stockExchanges
        // No venues means no fees can be computed, so fees are hidden and depots are not shown.
        if (stockExchanges == null || stockExchanges.isEmpty()) {
            view?.hideFees()
            return
        }

        view?.showDepots(orderAddInitResponseBm.depots)

        val resolvedDepot: DepotInfoBm = this.resolveDepotInfo(orderAddInitResponseBm)
        // An existing selection wins, so a later setup response does not replace a depot the user
        // already chose. The view is still shown the resolved depot.
        if (this.depotInfo == null) {
            this.depotInfo = resolvedDepot
        }
        view?.showDepot(resolvedDepot)

        val position: StockPosBm? = resolvedDepot.selectedPosition
        // A position tradable in a savings plan hides the risk warning and stops loading. It shows
        // no fee details, matching the checks in the market data callbacks.
        if (position != null && position.isSavingsPlanTradable) {
            view?.setRiskWarningVisible(false)
            view?.hideLoading()
        } else {
            val stockExchangeCount: Int = orderAddInitResponseBm.stockExchanges?.size ?: 0
            // The warning shows only when there is a choice of venue. For example, 2 exchanges
            // make it visible, while 1 or a null list (counted as 0) hides it.
            view?.setRiskWarningVisible(stockExchangeCount > 1)
            view?.showFeeDetails()
        }
    }

    override fun loadOrderLimits(orderLimitsBm: OrderLimitsBm) {
        // Mapping to the view model is done synchronously on the caller's thread.
        view?.showOrderLimits(OrderLimitsVmMapper.transform(orderLimitsBm))
    }

    override fun setSelectedDepot(depotInfo: DepotInfoBm) {
        // Overrides whatever handleOrderAddInit picked. Because that method only fills an empty
        // field, this choice survives later setup responses.
        this.depotInfo = depotInfo
    }

    override fun getSelectedDepot(): DepotInfoBm? {
        return depotInfo
    }

    override fun subscribeForStockExchangeData(requestParams: CBMarketDataParams) {
        postToIo {
            // Dropping the existing venue selector subscription first means updates from an
            // earlier request stop before the new one is registered.
            marketDataMediator.unsubscribe(CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR)
            marketDataMediator.subscribeForStockExchangeData(requestParams, object : MarketVenueDataCallback {
                override fun onMarketDataInitialUpdate(list: List<CBMarketSecurity>?) {
                    // List results are shown on the UI side. Fee details are refreshed on every
                    // update unless the selected position is savings-plan tradable, and a missing
                    // depot or position counts as not tradable.
                    postToMain {
                        view?.showSecurities(list)
                        if (!(depotInfo?.selectedPosition?.isSavingsPlanTradable ?: false)) {
                            view?.showFeeDetails()
                        }
                    }
                }

                override fun onMarketDataUpdated() {
                    postToMain {
                        if (!(depotInfo?.selectedPosition?.isSavingsPlanTradable ?: false)) {
                            view?.showFeeDetails()
                        }
                    }
                }

                override fun onMarketDataError(errorEvent: ErrorResponseBm) {
                }
            })
        }
    }

    /**
     * Shows ex-ante costs, served from the cache when possible. While one fetch is running,
     * further calls are dropped rather than queued, so the caller must ask again to get costs for
     * changed inputs.
     */
    override fun fetchExAnteCalculatedCosts(requestBm: ExAnteCostCalculationRequestBm) {
        if (this.exAnteFetchInProgress) {
            return
        }

        val cacheKey: String = buildCacheKey(requestBm)
        val cachedSummary: TradingFeesSummary? = feeSummaryCache.get(cacheKey)
        // A cache hit answers at once and never sets the in-flight flag.
        if (cachedSummary != null) {
            view?.showFees(cachedSummary)
            return
        }

        // The flag is set before the work is posted. Both the success and the error callback clear
        // it on the UI side, so exactly one of them must run for fetching to resume.
        this.exAnteFetchInProgress = true
        postToIo {
            tradingFacade.calculateExAnteCosts(requestBm, RequestCallbackHandler(
                { tradingFeesSummary: TradingFeesSummary? ->
                    postToMain {
                        // The key is rebuilt from the same request, so it matches cacheKey. A null
                        // summary is still passed to the view but is not cached, so the next call
                        // fetches again.
                        tradingFeesSummary?.let { feeSummaryCache.put(buildCacheKey(requestBm), it) }
                        view?.showFees(tradingFeesSummary)
                        exAnteFetchInProgress = false
                    }
                },
                { _: ErrorResponseBm? ->
                    postToMain {
                        // On failure no costs are shown and the confirm button is hidden. Nothing
                        // is cached, so a later call retries.
                        view?.hideConfirmButton()
                        exAnteFetchInProgress = false
                    }
                }
            ))
        }
    }

    public override fun requestExchangeMarketQuote(getQuoteRequestBm: GetQuoteRequestBm) {
        // The quote button and costs stay disabled while the request runs, until one of the
        // callbacks below answers. Every outcome re-enables the quote button.
        postToMain {
            view?.setQuoteButtonEnabled(false)
            view?.setCostsVisible(false)
            view?.setQuoteRequestRunning(true)
        }

        postToIo {
            tradingFacade.getQuote(getQuoteRequestBm, object : ExchangeQuoteRetrieveListener {
                override fun onQuoteRetrieved(quoteResponseBm: GetQuoteResponseBm) {
                    postToMain {
                        view?.showQuote(quoteResponseBm)
                        view?.setQuoteButtonEnabled(true)
                        view?.setCostsVisible(true)
                        view?.setQuoteRequestRunning(false)
                    }
                }

                override fun onTradingError(tradingError: CBTradingErrorEvent) {
                    postToMain {
                        // An error description that is neither null nor empty is shown as text.
                        // Otherwise the view falls back to its empty state. Costs stay hidden in
                        // both cases.
                        view?.showConfirmButton()
                        if (!tradingError.firstWsError?.errorDescription.isNullOrEmpty()) {
                            view?.showError(tradingError.firstWsError!!.errorDescription!!)
                        } else {
                            view?.showEmptyState()
                        }

                        view?.setQuoteButtonEnabled(true)
                        view?.setQuoteRequestRunning(false)
                    }
                }

                // A system error gives no message, only the empty state. Costs also stay hidden
                // here.
                override fun onSystemError(systemError: CCSystemErrorEvent) {
                    postToMain {
                        view?.setQuoteButtonEnabled(true)
                        view?.setQuoteRequestRunning(false)
                        view?.showEmptyState()
                    }
                }
            })
        }
    }

    public override fun checkRiskClass(riskClassCheckRequestBm: RiskClassCheckRequestBm) {
        // Equality is decided by the request type's equals. A request equal to the last one is
        // skipped even if that earlier call failed, because the field is updated before the call
        // is made.
        if (riskClassCheckRequestBm != this.riskClassRequest) {
            this.riskClassRequest = riskClassCheckRequestBm
            postToIo {
                tradingFacade.checkRiskClass(riskClassCheckRequestBm, object : RiskChangeRetrieveListener {
                    override fun onRiskChangeRetrieved() {
                        postToMain { view?.showDisclaimer() }
                    }

                    override fun onTradingError(tradingError: CBTradingErrorEvent) {
                        postToMain {
                            if (tradingError.firstWsError != null) {
                                // Passes false for the price-field argument, unlike the order
                                // submission paths, which pass true.
                                showErrorOnView(tradingError, false)
                            } else {
                                view?.showEmptyState()
                            }
                        }
                    }

                    override fun onSystemError(systemError: CCSystemErrorEvent) {
                        postToMain { view?.showEmptyState() }
                    }
                })
            }
        }
    }

    public override fun buildOrderTypes(
        orderType: OrderType, selectedStockExchangeId: String,
        supportedOrderModels: List<OrderModel>
    ): List<CCOrderTypeDetails> {
        // Synchronous delegation on the caller's thread, not posted to any executor.
        return tradingFacade.getOrderTypeDetails(orderType, selectedStockExchangeId, supportedOrderModels)
    }

    /**
     * Submits an accepted quote. Busy indicators are switched on before the work is posted, and
     * each of the three outcomes switches both off first.
     */
    override fun acceptQuote(orderAddRequestBm: OrderAddRequestBm) {
        postToMain {
            view?.setActivityIndicator(true)
            view?.setOrderRequestRunning(true)
        }

        postToIo {
            tradingFacade.submitOrder(orderAddRequestBm, object : OrderAddResponseListener {
                override fun onOrderAddResponse(orderAddResponseBm: OrderAddResponseBm) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.setOrderRequestRunning(false)

                        // The service operation mode of the original request, not the response,
                        // picks the branch. EXEC shows success plus the fee summary. Any other
                        // mode shows the result and disables submit.
                        if (orderAddRequestBm.serviceOperationMode === CBServiceOperationMode.EXEC) {
                            view?.showOrderAddSuccess(orderAddResponseBm)
                            view?.showFeeSummary(orderAddResponseBm.tradingFeesSummary)
                        } else {
                            view?.showOrderAddResult(orderAddResponseBm)
                            view?.setSubmitEnabled(false)
                        }
                    }
                }

                override fun onTradingError(tradingError: CBTradingErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.setOrderRequestRunning(false)

                        val errorDescription: String? = tradingError.firstWsError?.errorDescription
                        // Only a null description leads to the empty state, so an empty string is
                        // still passed on. In EXEC mode it is shown as plain text. Otherwise
                        // showErrorOnView may turn on the disclaimer or validation UI.
                        if (errorDescription != null) {
                            if (orderAddRequestBm.serviceOperationMode === CBServiceOperationMode.EXEC) {
                                view?.showError(errorDescription)
                            } else {
                                showErrorOnView(tradingError, true)
                            }
                        } else {
                            view?.showEmptyState()
                        }
                    }
                }

                override fun onSystemError(systemError: CCSystemErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.setOrderRequestRunning(false)
                        view?.showEmptyState()
                    }
                }
            })
        }
    }

    override fun fetchOrderInitData(requestBm: OrderAddInitRequestBm) {
        // Unlike acceptQuote and fetchOrderAdd, this view call is made directly on the calling
        // thread rather than posted.
        view?.setActivityIndicator(true)
        postToIo {
            tradingFacade.initAddOrder(requestBm, object : OrderAddInitResponseListener {
                override fun onOrderAddInitResponse(orderAddInitResponseBm: OrderAddInitResponseBm) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        // Success hands over to handleOrderAddInit, which runs on the UI side
                        // after the indicator is cleared.
                        handleOrderAddInit(orderAddInitResponseBm)
                    }
                }

                override fun onTradingError(tradingError: CBTradingErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        val errorDescription: String? = tradingError.firstWsError?.errorDescription
                        // An error description that is neither null nor empty becomes a trading
                        // message. Any other trading error, and every system error, only hides the
                        // error display.
                        if (!errorDescription.isNullOrEmpty()) {
                            view?.showTradingMessage(errorDescription)
                        } else {
                            view?.hideError()
                        }
                    }
                }

                override fun onSystemError(systemError: CCSystemErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.hideError()
                    }
                }
            })
        }
    }

    /**
     * Sends an order add request. Busy indicators are switched on before the work is posted.
     */
    public override fun fetchOrderAdd(requestBm: OrderAddRequestBm) {
        postToMain {
            view?.setActivityIndicator(true)
            view?.setOrderRequestRunning(true)
        }

        postToIo {
            tradingFacade.addOrder(requestBm, object : OrderAddResponseListener {
                override fun onOrderAddResponse(orderAddResponseBm: OrderAddResponseBm) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        // Any response is passed to showOrderAddError, and submit is then disabled
                        // until something re-enables it, such as the disclaimer branch of
                        // showErrorOnView.
                        view?.showOrderAddError(orderAddResponseBm)
                        view?.setSubmitEnabled(false)
                        view?.setOrderRequestRunning(false)
                    }
                }

                override fun onTradingError(tradingError: CBTradingErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        // Unlike acceptQuote, the presence of an error object (not its
                        // description) decides between showErrorOnView and the empty state.
                        if (tradingError.firstWsError != null) {
                            showErrorOnView(tradingError, true)
                        } else {
                            view?.showEmptyState()
                        }
                        view?.setOrderRequestRunning(false)
                    }
                }

                override fun onSystemError(systemError: CCSystemErrorEvent) {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.setOrderRequestRunning(false)
                        view?.showEmptyState()
                    }
                }
            })
        }
    }

    override fun detachView() {
        super.detachView()
        // The cache lives only as long as a view is attached. The in-flight flag is not reset
        // here.
        feeSummaryCache.clear()
    }


    /**
     * Shared error rendering. isPriceFieldEnabled is forwarded to the validation display only:
     * checkRiskClass passes false, and the order submission paths pass true. Code and message
     * become null when the event carries no first error.
     */
    private fun showErrorOnView(event: CBTradingErrorEvent, isPriceFieldEnabled: Boolean) {
        val errorResponse: CBErrorResponse? = event.firstWsError
        val errorCode: String? = if (errorResponse != null) errorResponse.errorCode else null
        val errorMessage: String? = if (errorResponse != null) errorResponse.errorDescription else null

        // In the fund disclaimer case, price info is shown and submit is re-enabled. Otherwise the
        // price fields follow the event's risk-class override and charged relocation flags, and
        // the validation message is shown.
        if (event.shouldShowFundDisclaimer) {
            view?.showPriceInfo(errorCode, errorMessage)
            view?.setSubmitEnabled(true)
        } else {
            view?.setPriceFieldsEnabled(event.isRiskClassOverrideEnabled, event.isChargedRelocation)
            view?.showOrderValidation(errorCode, errorMessage, isPriceFieldEnabled)
        }
    }

    // Key: depot, WKN (ISIN when no WKN is set), stock exchange and issuer
    private fun buildCacheKey(requestBm: ExAnteCostCalculationRequestBm): String {
        // A null or empty WKN falls back to the ISIN. Kotlin string concatenation turns null parts
        // into the text "null", so missing fields still give a stable key. For example, depot "1",
        // WKN "A", exchange "X" and issuer "I" give "1|A|X|I".
        if (requestBm.securityWkn.isNullOrEmpty()) {
            return requestBm.depotNo + "|" + requestBm.securityIsin + "|" + requestBm.stockExchangeId +
                "|" + requestBm.issuer
        }

        return requestBm.depotNo + "|" + requestBm.securityWkn + "|" + requestBm.stockExchangeId +
            "|" + requestBm.issuer
    }

    private fun toSecurityInfo(orderAddInitResponseBm: OrderAddInitResponseBm): CCTradingSecurityInfo {
        val securityInfo: CCTradingSecurityInfo = CCTradingSecurityInfo()
        securityInfo.wkn = orderAddInitResponseBm.securityWkn
        securityInfo.securityType = orderAddInitResponseBm.securityClass
        securityInfo.quotationType = orderAddInitResponseBm.unitNote

        // Without a venue list, stockExchanges and the bundles keep whatever CCTradingSecurityInfo
        // starts with.
        if (orderAddInitResponseBm.stockExchanges != null) {
            securityInfo.stockExchanges = orderAddInitResponseBm.stockExchanges
            securityInfo.stockExchangeBundles = buildValidityBundles(orderAddInitResponseBm)
        }

        return securityInfo
    }

    private fun resolveDepotInfo(orderAddInitResponseBm: OrderAddInitResponseBm): DepotInfoBm {
        // The preferred depot is used only when it is present in this response. Otherwise the
        // first listed depot is taken, which needs at least one entry in depots.
        if (this.depotId != null) {
            val depotById: DepotInfoBm? = orderAddInitResponseBm.findDepotByNumber(this.depotId)
            if (depotById != null) {
                return depotById
            }
        }

        return orderAddInitResponseBm.depots.first()
    }

    // Per stock exchange id: its validities plus the default and GTD entries
    private fun buildValidityBundles(
        orderAddInitResponseBm: OrderAddInitResponseBm
    ): Map<String, Map<String, Bundle>> {
        // Outer key is the venue id, inner key the validity type name. Each inner bundle carries
        // "desc", "previewDate" and "validityType".
        val bundlesByStockExchange: MutableMap<String, Map<String, Bundle>> = HashMap<String, Map<String, Bundle>>()

        val stockExchanges: List<StockExchangeBm>? = orderAddInitResponseBm.stockExchanges
        if (stockExchanges != null) {
            for (stockExchange: StockExchangeBm in stockExchanges) {
                val bundlesByValidityType: MutableMap<String, Bundle> = HashMap<String, Bundle>()

                if (stockExchange.validity != null) {
                    val validities: List<ValidityBm>? = stockExchange.validity
                    if (validities != null) {
                        for (validityBm: ValidityBm in validities) {
                            val validityBundle: Bundle = Bundle()
                            // A null validity type collapses to one shared key, so several such
                            // entries overwrite each other and only the last remains.
                            val validityType: String = validityBm.validityType?.name ?: ""
                            validityBundle.putString("desc", CCTradingModuleConst.validityDescriptions.get(validityType))
                            validityBundle.putString(
                                "previewDate",
                                CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", validityBm.validityDate)
                            )
                            validityBundle.putInt("validityType", CCTradingModuleConst.getValidityCode(validityType).toInt())

                            bundlesByValidityType.put(validityType, validityBundle)
                        }
                    }
                }

                // The default and GTD entries are added after the venue's own validities, so they
                // replace any venue entry stored under the same key. Every venue gets both
                // entries, even one with no validities.
                val defaultValidityBundle: Bundle = Bundle()
                val defaultValidity: String = "ORDER_VALIDITY_DEFAULT"
                defaultValidityBundle.putString("desc", CCTradingModuleConst.validityDescriptions.get(defaultValidity))
                // The default entry has no preview date, while the GTD entry below gets an empty
                // string in its place.
                defaultValidityBundle.putString("previewDate", null)
                defaultValidityBundle.putInt("validityType", CCTradingModuleConst.getValidityCode(defaultValidity).toInt())
                bundlesByValidityType.put(defaultValidity, defaultValidityBundle)

                val gtdValidityBundle: Bundle = Bundle()
                val gtdValidity: String = CBValidityTypeDe.GTD.name
                gtdValidityBundle.putString("desc", CCTradingModuleConst.validityDescriptions.get(gtdValidity))
                gtdValidityBundle.putString("previewDate", "")
                gtdValidityBundle.putInt("validityType", CCTradingModuleConst.getValidityCode(gtdValidity).toInt())
                bundlesByValidityType.put(gtdValidity, gtdValidityBundle)

                // Venues with a null id share one key, so the last such venue's bundles are the
                // ones kept.
                bundlesByStockExchange.put(stockExchange.idmsExchangeId ?: "", bundlesByValidityType)
            }
        }

        return bundlesByStockExchange
    }
}
