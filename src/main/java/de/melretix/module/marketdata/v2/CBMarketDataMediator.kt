/*
 * Declares the market data entry points that components use to subscribe to, request and
 * unsubscribe from prices, snapshots, charts, top lists and market venue data. Calls come in two
 * shapes: plain functions that deliver results through a callback, updater or sender, and suspend
 * functions that return a Flow or a ResultData. Subscriptions take a COMPONENT, and unsubscribe
 * takes a COMPONENT back as its sender.
 */
package de.melretix.module.marketdata.v2

import de.melretix.core.network.ResultData
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst.COMPONENT
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBChartRequest
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.CBPriceUpdater
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.module.marketdata.v2.domain.models.handlers.FundsCostsCallback
import de.melretix.module.marketdata.v2.domain.models.handlers.MarketVenueDataCallback
import de.melretix.module.marketdata.v2.domain.models.handlers.SecurityDataCallback
import de.melretix.module.marketdata.v2.domain.models.snapshot.CompanyProfileBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProfileBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.MACDIndicator
import de.melretix.module.marketdata.v2.domain.models.snapshot.MarketDataPerformanceBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.StocksRatingBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopPositionBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopVolumesSecurityData
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.streaming.model.PriceBm
import kotlinx.coroutines.flow.Flow
import java.util.Date

interface CBMarketDataMediator {

    /**
     * Sender-based variant with nullable component and params; it returns nothing, so results
     * cannot come back through this call, while the overload taking a SecurityDataCallback is the
     * typed form.
     */
    fun subscribeMarketSecurityData(sender: Any?, component: COMPONENT?, params: CBMarketDataParams?)
    /**
     * Untyped callback; the overload taking a MarketVenueDataCallback is the typed form of the
     * same request.
     */
    fun subscribeForStockExchangeData(params: CBMarketDataParams?, callback: Any?)
    fun subscribeMarketSecurityData(component: COMPONENT, params: CBMarketDataParams, callback: SecurityDataCallback)
    /**
     * Takes only the component and a realtime flag, with no params.
     */
    fun subscribeMOV(component: COMPONENT, isRealTime: Boolean)
    /**
     * The signature allows a null set of ISINs as well as a null sender and component.
     */
    fun subscribeISINSpecificMarketData(sender: Any?, component: COMPONENT?, positionDataIsins: Set<String>?)
    /**
     * Suspends and returns a Flow whose emissions are lists of PriceBm, or null, for the given
     * params.
     */
    suspend fun subscribePrice(component: COMPONENT, params: List<CBMarketDataParams>): Flow<List<PriceBm>?>
    /**
     * Non-suspending price subscription; the list, its entries and the updater may all be null.
     */
    fun subscribePrice(component: COMPONENT?, toBeSubscribed: List<CBMarketDataParams?>?, updater: CBPriceUpdater?)
    suspend fun subscribeSnapshotHeader(params: CBMarketDataParams): Flow<CBMarketSecurityDataEvent>
    fun unsubscribe(sender: COMPONENT?)
    fun subscribeTopFlop(component: COMPONENT?, category: CBMarketDataParams?)
    fun requestMarketData(component: COMPONENT?, params: CBMarketDataParams?)
    /**
     * Adds a nullable Boolean flag b to the two-argument form.
     */
    fun requestMarketData(component: COMPONENT?, params: CBMarketDataParams?, b: Boolean?)
    fun requestMarketData(component: COMPONENT?, marketIds: List<CBMarketDataParams?>?, callback: CBMarketDataService.Callback?)
    fun clearCache()
    fun subscribeForStockExchangeData(params: CBMarketDataParams?, callback: MarketVenueDataCallback)
    /**
     * isPriceUpdateRequired defaults to true when a caller omits it.
     */
    fun requestMarketData(component: COMPONENT, params: CBMarketDataParams, callback: RequestCallback<Any, Any>, isPriceUpdateRequired: Boolean = true)
    /**
     * These suspend requests take a CustomizedSnapshotRequest and return their result wrapped in
     * ResultData instead of through a callback.
     */
    suspend fun requestMarketData(request: CustomizedSnapshotRequest): ResultData<CBMarketSecurity>
    suspend fun requestCompanyProfile(request: CustomizedSnapshotRequest): ResultData<CompanyProfileBm>
    suspend fun requestFundProfile(request: CustomizedSnapshotRequest): ResultData<FundProfileBm>
    fun requestFundsCostsData(params: CBMarketDataParams, callBack: FundsCostsCallback)
    suspend fun requestIndicesTopVolumes(request: CustomizedSnapshotRequest): ResultData<List<TopVolumesSecurityData>>
    suspend fun requestTechnicalAnalysis(request: CustomizedSnapshotRequest): ResultData<MACDIndicator>
    suspend fun requestStockRating(request: CustomizedSnapshotRequest): ResultData<StocksRatingBm>
    suspend fun requestMarketDataPerformance(request: CustomizedSnapshotRequest): ResultData<MarketDataPerformanceBm>
    suspend fun requestTopPosition(request: CustomizedSnapshotRequest): ResultData<List<TopPositionBm>>
    fun countSnapshotOpened(params: CBMarketDataParams)
    /**
     * Single-request form; the list overload below takes the same nullable component and trading
     * day.
     */
    fun requestChartData(chartCurveType: CBMarketDataConst.COMPONENT?, chartRequest: CBChartRequest?, tradingDay: Date?)
    fun requestChartData(chartCurveType: CBMarketDataConst.COMPONENT?, chartRequests: List<CBChartRequest>?, tradingDay: Date?)
}
