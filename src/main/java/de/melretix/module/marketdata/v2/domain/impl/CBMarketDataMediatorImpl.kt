/*
 * Routes every market-data request and subscription from callers to the service layer, and
 * delivers results in four ways: posted on the shared event bus, passed to a caller callback,
 * returned as ResultData from suspend calls, or streamed as a Flow. Raw byte responses are parsed
 * by one shared processor, which the handlers built here also receive. Per-component responses may
 * be served from an in-memory cache. Subscriptions that keep a handler are tracked per component
 * in mHandlers, and each new subscription for a component first tears down the previous one
 * through unsubscribe, so at most one tracked subscription exists per component.
 */
package de.melretix.module.marketdata.v2.domain.impl

import com.google.common.collect.Maps

import de.melretix.core.cache.CBCache
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.timedBuffer
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessor
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessorImpl
import de.melretix.module.marketdata.v2.domain.models.CBChartRequest
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.CBMovUpdater
import de.melretix.module.marketdata.v2.domain.models.CBPriceUpdater
import de.melretix.module.marketdata.v2.domain.models.CBTopFlopUpdater
import de.melretix.module.marketdata.v2.domain.models.FlowableUpdater
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener
import de.melretix.module.marketdata.v2.domain.models.UpdaterListener
import de.melretix.module.marketdata.v2.domain.models.events.CBIACChartEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBISINSpecificMDEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMovEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBTopFlopEvent
import de.melretix.module.marketdata.v2.domain.models.handlers.CBCommonMsgCallbackHandler
import de.melretix.module.marketdata.v2.domain.models.handlers.CBExchangesResHandler
import de.melretix.module.marketdata.v2.domain.models.handlers.CBResSubHandler
import de.melretix.module.marketdata.v2.domain.models.handlers.FundsCostsCallback
import de.melretix.module.marketdata.v2.domain.models.handlers.FundsCostsCallbackHandler
import de.melretix.module.marketdata.v2.domain.models.handlers.MarketDataCallbackHandler
import de.melretix.module.marketdata.v2.domain.models.handlers.MarketVenueDataCallback
import de.melretix.module.marketdata.v2.domain.models.handlers.MarketVenueDataCallbackHandler
import de.melretix.module.marketdata.v2.domain.models.handlers.SecurityDataCallback
import de.melretix.module.marketdata.v2.domain.models.handlers.SecurityDataCallbackHandler
import de.melretix.module.marketdata.v2.domain.models.mappers.CompanyProfileResponseMapper
import de.melretix.module.marketdata.v2.domain.models.mappers.CustomizedSnapshotResponseMapper
import de.melretix.module.marketdata.v2.domain.models.mappers.FundProfileResponseMapper
import de.melretix.module.marketdata.v2.domain.models.mappers.MarketDataPerformanceResponseMapper
import de.melretix.module.marketdata.v2.domain.models.mappers.TechnicalAnalysisResponseMapper
import de.melretix.module.marketdata.v2.domain.models.mappers.TopPositionResponseMapper
import de.melretix.module.marketdata.v2.domain.models.mappers.TopVolumesResponseMapper
import de.melretix.module.marketdata.v2.domain.models.snapshot.CompanyProfileBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProfileBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.MACDIndicator
import de.melretix.module.marketdata.v2.domain.models.snapshot.MarketDataPerformanceBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.StocksRatingBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopPositionBm
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopVolumesSecurityData
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel
import de.melretix.module.marketdata.v2.mapper.response.StocksRatingsResponseMapper
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import de.melretix.module.marketdata.v2.service.impl.CBMarketDataServiceImpl
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.streaming.mapper.PriceMapper
import de.melretix.module.marketdata.v2.streaming.model.PriceBm

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch

/**
 * The constructor is private, so the only instance comes from getInstance, and every field below
 * is shared by all callers of that instance.
 */
class CBMarketDataMediatorImpl
private constructor() : CBMarketDataMediator {
    // Keyed by component: both cache-aware requestMarketData overloads read it, and on a miss they
    // hand it to the handler they build, so a hit skips the service call entirely.
    private val mCache: CBCache = CBCache(100, 60)

    // Parses byte responses into models and builds request parameters and error objects; the same
    // instance is passed into every handler created here.
    private val processor: CBMarketDataProcessor = CBMarketDataProcessorImpl.newInstance()

    private val service: CBMarketDataService = CBMarketDataServiceImpl.instance
    private val mEventBus: CCEventBus = CCEventBusWrapperImpl.getInstance()

    // Holds at most one Unsubscriber per component; putting a new handler for a component replaces
    // the old entry, which is why the subscribe methods call unsubscribe before they register.
    private val mHandlers = Maps.newConcurrentMap<CBMarketDataConst.COMPONENT, Unsubscriber>()

    // Empties every cached component, so the next cache-aware requestMarketData call for any
    // component goes to the service again.
    override fun clearCache() {
        mCache.clear()
    }

    // Passes a null callback, so no response or error from this request ever reaches the caller.
    override fun countSnapshotOpened(parameters: CBMarketDataParams) {
        service.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_COUNT,
            parameters,
            null
        )
    }

    // Sends one request per chart request and posts a single CBIACChartEvent only after every
    // request has answered, whether by success, error or timeout. Example: three requests, two
    // succeed and one times out; the counter reaches 3 on the last answer and the event map holds
    // three tokens, one mapped to null. If two requests share a selectedToken, the later answer
    // overwrites the earlier one, so the map has fewer entries than requests.
    override fun requestChartData(
        component: CBMarketDataConst.COMPONENT?,
        list: List<CBChartRequest>?, date: Date?
    ) {
        // An empty list sends nothing and never posts an event, because the counter can never
        // reach zero after an increment; a null list throws at the loop below.
        val maxRequestCount = list?.size
        val chartTokenHashMap = HashMap<String?, CBHistoryDataModel?>()
        // Counts answered requests across all callbacks of this call; only the answer that brings
        // it up to maxRequestCount posts the event.
        val responseCount = AtomicInteger(0)
        for (request in list!!) {
            service.requestMarketData(component, request.getParam(), object : CBMarketDataService.Callback {
                    override fun onSuccess(bs: ByteArray?) {
                        responseCount.incrementAndGet()
                        // A null success body throws here, and a parsed result that is not a
                        // CBHistoryDataModel fails the cast below.
                        val historyModel = processor.prepareChartMarketData(bs!!)
                        chartTokenHashMap[request.selectedToken] = historyModel as CBHistoryDataModel
                        if (responseCount.get() == maxRequestCount) {
                            // All request completed
                            mEventBus.postEvent(CBIACChartEvent(chartTokenHashMap))
                        }
                    }

                    override fun onFailWithError(bs: ByteArray?) {
                        responseCount.incrementAndGet()
                        // A null entry marks this token as failed, so the final event still lists
                        // every requested token.
                        chartTokenHashMap[request.selectedToken] = null
                        if (responseCount.get() == maxRequestCount) {
                            // All request completed
                            mEventBus.postEvent(CBIACChartEvent(chartTokenHashMap))
                        }
                    }

                    override fun onTimeout() {
                        responseCount.incrementAndGet()
                        // A timeout is recorded the same way as an error: a null entry, counted
                        // toward completion.
                        chartTokenHashMap[request.selectedToken] = null
                        if (responseCount.get() == maxRequestCount) {
                            // All request completed
                            mEventBus.postEvent(CBIACChartEvent(chartTokenHashMap))
                        }
                    }
                })
        }
    }

    // Like the other suspend request methods, this hands the service a request plus a response
    // mapper and returns the mapped, typed result wrapped in ResultData; nothing goes through the
    // cache or the event bus.
    override suspend fun requestCompanyProfile(request: CustomizedSnapshotRequest): ResultData<CompanyProfileBm> {
        return service.requestMarketData(request, CompanyProfileResponseMapper)
    }


    override suspend fun requestFundProfile(request: CustomizedSnapshotRequest): ResultData<FundProfileBm> {
        return service.requestMarketData(request, FundProfileResponseMapper)
    }

    // No cache is involved; the handler combines the caller's callback with the processor, which
    // the service then calls back.
    override fun requestFundsCostsData(
        parameters: CBMarketDataParams,
        callback: FundsCostsCallback
    ) {
        val handler = FundsCostsCallbackHandler(callback, processor)
        service.requestMarketData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_CONDITION,
            parameters,
            handler
        )
    }


    // Mapped to a list of top-volume entries instead of a single model.
    override suspend fun requestIndicesTopVolumes(request: CustomizedSnapshotRequest): ResultData<List<TopVolumesSecurityData>> {
        return service.requestMarketData(request, TopVolumesResponseMapper)
    }


    // On a cache hit the stored response is posted straight on the event bus and the service is
    // not called; that path never dereferences component. On a miss, component and
    // checkLiveNetwork must be non-null, or the !! throws before any request is sent.
    override fun requestMarketData(
        component: CBMarketDataConst.COMPONENT?,
        params: CBMarketDataParams?, checkLiveNetwork: Boolean?
    ) {
        val response = mCache[component]
        if (response != null) {
            mEventBus.postEvent(response)
        } else {
            val handler = CBCommonMsgCallbackHandler(
                component!!,
                mCache, processor, checkLiveNetwork!!
            )
            // The handler receives mCache, so caching of the fresh response is left to the
            // handler.
            service.requestMarketData(component, params, handler)
        }
    }

    // Delegates with the performance mapper; the caller gets either the mapped model or the
    // service's error inside ResultData.
    override suspend fun requestMarketDataPerformance(request: CustomizedSnapshotRequest): ResultData<MarketDataPerformanceBm> {
        return service.requestMarketData(request, MarketDataPerformanceResponseMapper)
    }


    override suspend fun requestStockRating(request: CustomizedSnapshotRequest): ResultData<StocksRatingBm> {
        return service.requestMarketData(request, StocksRatingsResponseMapper)
    }

    override suspend fun requestTechnicalAnalysis(request: CustomizedSnapshotRequest): ResultData<MACDIndicator> {
        return service.requestMarketData(request, TechnicalAnalysisResponseMapper)
    }

    override suspend fun requestTopPosition(request: CustomizedSnapshotRequest): ResultData<List<TopPositionBm>> {
        return service.requestMarketData(request, TopPositionResponseMapper)
    }


    // Always uses the MARKET_VENUE_SELECTOR component. The handler is stored before the request is
    // sent, so a later unsubscribe can reach it even if no response has arrived yet.
    override fun subscribeForStockExchangeData(
        params: CBMarketDataParams?,
        o: Any?
    ) {
        val component = CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR
        unsubscribe(component)
        val handler = CBExchangesResHandler(
            o, component, params,
            processor, service
        )
        mHandlers[component] = handler
        service.requestMarketData(component, params, handler)
    }


    // Runs in two stages: a snapshot request for the given ISINs, then, on a parsable answer, a
    // price subscription for the notations in that answer. No handler goes into mHandlers, so a
    // later unsubscribe for this component only reaches service.unsubscribeMarketData. A null set
    // throws before the request is sent.
    override fun subscribeISINSpecificMarketData(
        sender: Any?, component: CBMarketDataConst.COMPONENT?,
        set: Set<String>?
    ) {
        unsubscribe(component)

        service.requestMarketData(
            component,
            processor.getIsinMarketParams(set!!),
            object : CBMarketDataService.Callback {
                override fun onSuccess(bs: ByteArray?) {
                    // A null result from the processor is treated as unusable data and reported
                    // through the error branch below instead of posting an empty event.
                    val list = processor.prepareMarketData(component!!, bs!!) as List<Nothing>?
                    if (list != null) {
                        // The first event carries the full list. Later price updates for the same
                        // notations post a bare UPDATE_DATA event that carries no data.
                        val full = CBISINSpecificMDEvent(
                            CBISINSpecificMDEvent.INITIAL_DATA,
                            list
                        )
                        // The caller's sender is copied onto the initial event and onto every
                        // update event, so each event carries its sender.
                        full.sender = sender
                        mEventBus.postEvent(full)
                        // The price subscription uses the same component as the snapshot, and its
                        // parameters are built from the notations in the list just received.
                        service.subscribePrice(component,
                            processor.getIdNotationMarketParams(list),
                            CBPriceUpdater(object : IUpdateListener {
                                override fun onUpdate(
                                    component: CBMarketDataConst.COMPONENT,
                                    key: Any, response: Any
                                ) {
                                    val update = CBISINSpecificMDEvent(
                                        CBISINSpecificMDEvent.UPDATE_DATA
                                    )
                                    update.sender = sender
                                    mEventBus.postEvent(update)
                                }

                                // Price errors are ignored here: after the initial data, a failing
                                // price stream posts no event.
                                override fun onError(component: CBMarketDataConst.COMPONENT) {}
                            }, list)
                        )
                    } else {
                        CBMarketDataUtils.postMarketErrorEvent(
                            sender!!,
                            component,
                            processor.prepareError("-104")
                        )
                    }
                }

                // The error body is parsed into the posted error event; a null body, sender or
                // component throws instead.
                override fun onFailWithError(bs: ByteArray?) {
                    CBMarketDataUtils.postMarketErrorEvent(
                        sender!!,
                        component!!,
                        processor.prepareError(bs!!)
                    )
                }

                // A timeout posts the error event built from the "-103" code, with the same sender
                // and component as the other branches.
                override fun onTimeout() {
                    CBMarketDataUtils.postMarketErrorEvent(
                        sender!!,
                        component!!,
                        processor.prepareError("-103")
                    )
                }
            })
    }

    // Not tracked in mHandlers and no earlier subscription is cancelled first, so each call adds
    // another MOV subscription at the service. The update key is cast to Int and the response to a
    // list; any other types throw inside the listener.
    override fun subscribeMOV(component: CBMarketDataConst.COMPONENT, isRealTime: Boolean) {
        service.subscribeMOV(
            component,
            isRealTime,
            CBMovUpdater(object : IUpdateListener {
                override fun onUpdate(
                    component: CBMarketDataConst.COMPONENT,
                    key: Any, response: Any
                ) {
                    val evt = CBMovEvent(key as Int, response as List<Nothing>, component)
                    mEventBus.postEvent(evt)
                }

                // Every error for this subscription posts the same error event, built from the
                // "-104" code.
                override fun onError(component: CBMarketDataConst.COMPONENT) {
                    mEventBus.postEvent(
                        CBMarketErrorEvent(
                            component,
                            processor.prepareError("-104")
                        )
                    )
                }
            })
        )
    }

    // The event-bus variant: sender, component and params must all be non-null, and any previous
    // subscription for the component is torn down before this handler is registered and the
    // request is sent.
    override fun subscribeMarketSecurityData(
        o: Any?,
        component: CBMarketDataConst.COMPONENT?,
        params: CBMarketDataParams?
    ) {
        unsubscribe(component)
        val handler = CBResSubHandler(
            o!!, component!!, params!!,
            processor, service
        )
        mHandlers[component] = handler
        service.requestMarketData(component, params, handler)
    }

    // Null entries are dropped before the call; a null list is passed on as null.
    override fun subscribePrice(
        component: CBMarketDataConst.COMPONENT?,
        list: List<CBMarketDataParams?>?, updater: CBPriceUpdater?
    ) {
        service.subscribePrice(component, list?.filterNotNull(), updater)
    }

    // Bridges the callback-based SNAPSHOT_HEADER subscription into a Flow. Any market error closes
    // the flow with a BACKEND_ERROR response, whatever the error event held. Because tracking is
    // per component, a second collector of this method replaces the first one's handler.
    override suspend fun subscribeSnapshotHeader(params: CBMarketDataParams): Flow<CBMarketSecurityDataEvent> {
        return callbackFlow {
            subscribeMarketSecurityData(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER, params, object : SecurityDataCallback {
                override fun onMarketDataError(errorEvent: CBMarketErrorEvent) {
                    close(ErrorResponseBm(ServiceErrors.BACKEND_ERROR))
                }

                override fun onMarketDataUpdate(marketSecurityDataEvent: CBMarketSecurityDataEvent) {
                    // trySend does not suspend; when the channel buffer is full, it returns a
                    // failure and the update is dropped instead of blocking the callback thread.
                    trySend(marketSecurityDataEvent)
                }

            })
            // Keeps the producer alive until the collector cancels or the flow is closed; then the
            // header subscription is released so the service stops delivering.
            awaitClose {
                channel.close()
                unsubscribe(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER)
            }
        }
    }

    // Like subscribeMOV: untracked in mHandlers, no earlier subscription cancelled, and the update
    // key is ignored; only the response list and component reach the event.
    override fun subscribeTopFlop(
        component: CBMarketDataConst.COMPONENT?,
        params: CBMarketDataParams?
    ) {
        service.subscribeTopFlop(
            component,
            params,
            CBTopFlopUpdater(object : IUpdateListener {
                override fun onUpdate(
                    component: CBMarketDataConst.COMPONENT,
                    key: Any, response: Any
                ) {
                    val evt = CBTopFlopEvent(response as List<Nothing>, component)
                    mEventBus.postEvent(evt)
                }

                override fun onError(component: CBMarketDataConst.COMPONENT) {
                    mEventBus.postEvent(
                        CBMarketErrorEvent(
                            component,
                            processor.prepareError("-104")
                        )
                    )
                }
            })
        )
    }

    // The tracked handler, if any, is removed from the map before its doUnsubscribe runs. The
    // service-level unsubscribe is always called, even when no handler was tracked. A null
    // component throws at the !!, after the map lookup.
    override fun unsubscribe(component: CBMarketDataConst.COMPONENT?) {
        val unsubscriber = mHandlers[component]
        if (unsubscriber != null) {
            mHandlers.remove(component)
            unsubscriber.doUnsubscribe()
        }
        service.unsubscribeMarketData(component!!)
    }

    // Implemented by every handler stored in mHandlers, so unsubscribe can stop it without knowing
    // its concrete type.
    interface Unsubscriber {
        fun doUnsubscribe()
    }

    // Each raw update is mapped to a PriceBm through PriceMapper. An error closes the flow with
    // that error, but the catch below only logs it, so collectors see a normal completion rather
    // than an exception. Cancelling collection releases the whole component's price subscription
    // through unsubscribe.
    override suspend fun subscribePrice(
        component: CBMarketDataConst.COMPONENT,
        list: List<CBMarketDataParams>
    ): Flow<List<PriceBm>> {
        return callbackFlow {
            val priceProcessor = PriceMapper()
            service.subscribePrice(
                component,
                list,
                FlowableUpdater(priceProcessor, object : UpdaterListener<PriceBm> {
                    override fun onError(error: ErrorResponseBm) {
                        close(error)
                    }

                    override fun onUpdate(response: PriceBm) {
                        trySend(response)
                    }

                })
            )
            awaitClose {
                channel.close()
                unsubscribe(component)
            }
        }.catch {
            // Placed before timedBuffer, so upstream failures are logged and end the stream;
            // timedBuffer groups prices by idNotation, and all prices without an idNotation fall
            // under one shared key.
            CCLogger.error("CBMarketDataMediatorImpl", "Price streaming error: $it")
        }.timedBuffer(TIME_BUFFER) { it.idNotation ?: "" }
    }


    // A cache hit calls onResult synchronously on the calling thread, before this method returns;
    // a miss goes to the service, and the cacheable flag passed to the handler decides about
    // storing the result.
    override fun requestMarketData(
        component: CBMarketDataConst.COMPONENT,
        parameters: CBMarketDataParams,
        callback: RequestCallback<Any, Any>,
        cacheable: Boolean
    ) {
        val cachedResponse = mCache[component]
        if (cachedResponse != null) {
            callback.onResult(cachedResponse)
        } else {
            service.requestMarketData(component,
                parameters,
                MarketDataCallbackHandler(
                    component,
                    processor,
                    callback,
                    mCache, cacheable
                )
            )
        }
    }

    // The callback variant of subscribeMarketSecurityData: the same replace-then-register order,
    // but results reach the given SecurityDataCallback instead of the event bus.
    override fun subscribeMarketSecurityData(
        component: CBMarketDataConst.COMPONENT,
        parameters: CBMarketDataParams,
        handler: SecurityDataCallback
    ) {
        unsubscribe(component)
        val dataCallback =
            SecurityDataCallbackHandler(
                handler, component, parameters,
                processor, service
            )
        mHandlers[component] = dataCallback
        service.requestMarketData(component, parameters, dataCallback)
    }

    // Same order as the event-bus variant above: fixed component, previous subscription torn down,
    // handler stored, then request sent.
    override fun subscribeForStockExchangeData(params: CBMarketDataParams?, callback: MarketVenueDataCallback) {
        val component = CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR
        unsubscribe(component)
        val handler = MarketVenueDataCallbackHandler(component, params, processor, service, callback)
        mHandlers.put(component, handler)
        service.requestMarketData(component, params, handler)
    }

    // Wraps the single request in a one-element list, so the combined chart event fires after that
    // one answer; a null request throws here.
    override fun requestChartData(
        component: CBMarketDataConst.COMPONENT?,
        request: CBChartRequest?,
        date: Date?
    ) {
        val arrayList = ArrayList<CBChartRequest>()
        arrayList.add(request!!)
        requestChartData(
            component,
            arrayList,
            date
        )
    }

    // Defaults checkLiveNetwork to true and goes through the cache-aware overload.
    override fun requestMarketData(
        component: CBMarketDataConst.COMPONENT?,
        params: CBMarketDataParams?
    ) {
        requestMarketData(component, params, true)
    }

    // Bypasses the cache entirely; null entries are dropped and the caller's callback goes
    // straight to the service.
    override fun requestMarketData(
        component: CBMarketDataConst.COMPONENT?,
        list: List<CBMarketDataParams?>?, callback: CBMarketDataService.Callback?
    ) {
        service.requestMarketData(component, list?.filterNotNull(), callback)
    }

    // The general customized snapshot, mapped to a CBMarketSecurity.
    override suspend fun requestMarketData(request: CustomizedSnapshotRequest): ResultData<CBMarketSecurity> {
        return service.requestMarketData(request, CustomizedSnapshotResponseMapper)
    }

    companion object {

        /**
         * Created lazily on the first getInstance call and kept for the life of the process.
         */
        private var sInstance: CBMarketDataMediator? = null
        /**
         * Synchronized, so concurrent first calls still create exactly one instance.
         */
        @Synchronized fun getInstance(): CBMarketDataMediator {
            if (sInstance == null) {
                sInstance = CBMarketDataMediatorImpl()
            }
            return sInstance!!
        }
        /**
         * The window value passed to timedBuffer in the price Flow.
         */
        private const val TIME_BUFFER = 1000L
    }
}
