/*
 * Builds market data requests from a component identifier and a parameter map, serialises them
 * with a login header into a topic-addressed request, and sends them through a network connector
 * whose replies go to a Callback according to the response code. Streaming subscriptions are
 * handler objects that are subscribed on the same connector and also recorded per component in a
 * shared table, so unsubscribeMarketData can later detach every handler of a component at once. A
 * suspend variant maps a customized snapshot request and awaits a transformed result instead of
 * using callbacks. The service is reached through a lazily created shared instance.
 */
package de.melretix.module.marketdata.v2.service.impl

import com.google.gson.Gson
import com.google.gson.JsonObject
import de.eltatro.network.base.CBMessagingController
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.diffusion.model.request.CBRequest
import de.eltatro.network.diffusion.model.request.CBRequestHeader
import de.eltatro.network.diffusion.model.response.CBResponse
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitMappedResultData
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.connection.CBNetworkConnector
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.connection.ConnectionFactory
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst.AppoinmentType
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst.COMPONENT
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams.PARAMETER
import de.melretix.module.marketdata.v2.domain.models.mappers.CustomizedSnapshotRequestMapper
import de.melretix.module.marketdata.v2.service.CBCompMsgTopicMapper
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import de.melretix.module.marketdata.v2.service.CBMarketDataService.Callback
import de.melretix.module.marketdata.v2.service.CBMarketDataService.SubscriptionCallback
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse
import de.melretix.module.marketdata.v2.service.models.CBMovHandler
import de.melretix.module.marketdata.v2.service.models.CBPriceTopicHandler
import de.melretix.module.marketdata.v2.service.models.CBTopFlopHandler
import de.melretix.module.marketdata.v2.service.request.CBSnapshotAnalystRequest
import de.melretix.module.marketdata.v2.service.request.NewsSecuritiesRequest
import de.melretix.module.marketdata.v2.service.request.WatchlistInitDataRequest
import de.melretix.module.marketdata.v2.service.request.WatchlistInitDataSecurityRequest
import de.melretix.module.marketdata.v2.service.request.appointments.EventsRequest
import de.melretix.module.marketdata.v2.service.request.mov.CBSecurityScreenerRequest
import de.melretix.module.marketdata.v2.service.request.search.SearchRequestItem
import de.melretix.module.marketdata.v2.service.request.snapshot.CBSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshot.mapper.CBSnapshotCompRequestMapper
import de.melretix.module.marketdata.v2.service.request.snapshotv2.business.CustomizedSnapshotRequest
import de.melretix.module.marketdata.v2.service.request.snapshotv2.service.CustomizedSnapshotServiceRequest
import de.melretix.module.marketdata.v2.service.request.watchlistwidget.WidgetWatchListItem
import de.melretix.module.marketdata.v2.service.request.watchlistwidget.WidgetWatchlistRequest
import java.util.Hashtable
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

class CBMarketDataServiceImpl : CBMarketDataService {

    private val tag : String = "#NW# MD"
    /**
     * Maps each component to the streaming handlers subscribed for it; putSubcriptions writes
     * under a lock on this table and unsubscribeMarketData removes whole entries, while the
     * copy-on-write lists allow iteration while other handlers are being added.
     */
    private val mSubscriptioHandler = Hashtable<CBMarketDataConst.COMPONENT, CopyOnWriteArrayList<CBStreamingController.Callback>>()
    /**
     * The connector is obtained once, from the configuration stored when this instance is
     * constructed, and serves every request and subscription of the service.
     */
    private val mNetworkFacade: CBNetworkConnector = ConnectionFactory.getConnector(ConnectionConfigHelper.getStoredConfig())

    /* INITIALIZE */

    companion object {
        // Holds the shared service; it stays null until the first read of instance.
        private var sInstance : CBMarketDataService? = null

        @JvmStatic
        val instance : CBMarketDataService
            get() {
                // The first access creates the service and every later access returns that same
                // object.
                if (sInstance == null) {
                    sInstance = CBMarketDataServiceImpl()
                }

                return sInstance!!
            }
    }

    private fun createAnalystRequest(params: CBMarketDataParams) : CBSnapshotAnalystRequest {
        val analystRequest = CBSnapshotAnalystRequest()
        // Identifier is joined as type and code with an underscore, e.g. type "WKN" and code
        // "123456" give "WKN_123456"; a missing value appears as the text "null".
        val securityCodeType = params.get(PARAMETER.SECURITY_CODE_TYPE) as String?
        val securityCode = params.get(PARAMETER.SECURITY_CODE) as String?
        analystRequest.securityIsin = "${securityCodeType}_${securityCode}"
        return analystRequest
    }

    /**
     * Creates appointment request
     *
     * @param type Can be either company or economy
     */
    private fun createAppointmentRequest(type: AppoinmentType): EventsRequest {
        val request = EventsRequest()
        request.setRequestForEventType(type)
        return request
    }

    private fun createISINSpecificRequest(list: List<CBMarketDataParams>) : NewsSecuritiesRequest {
        val request = NewsSecuritiesRequest()
        // One entry per parameter map in list order; maps without a security code add a null entry
        // rather than being skipped.
        val securities = ArrayList<String?>(list.size)
        for (params in list) {
            securities.add(params.get(PARAMETER.SECURITY_CODE) as String?)
        }

        request.securityIds = securities
        return request
    }

    private fun createSearchRequest(params: CBMarketDataParams) : SearchRequestItem{
        val request = SearchRequestItem()
        // All four search parameters are cast to non-null types, so a missing key or a value of
        // another type throws instead of producing a partial request.
        request.searchCategoryType = CBMarketDataUtils.getSearchCategoryTypeJson(params.get(PARAMETER.SEARCH_CATEGORY) as Int)
        request.blockSize = params.get(PARAMETER.SEARCH_BLOCKSIZE) as Int
        request.pattern = params.get(PARAMETER.SEARCH_STRING) as String
        request.pageOffset = params.get(PARAMETER.SEARCH_OFFSET) as Int

        return request
    }

    private fun createSecurityScreener(params: CBMarketDataParams) : CBSecurityScreenerRequest{
        val request = CBSecurityScreenerRequest()

        // Exactly one identifier field is set, chosen by the code type; an unknown or missing type
        // leaves all of them unset without any error.
        when(params.get(PARAMETER.SECURITY_CODE_TYPE) as String?){
            "ID_NOTATION" -> request.setIdNotation(params.get(PARAMETER.SECURITY_CODE) as String?)
            "WKN" -> request.setWkn(params.get(PARAMETER.SECURITY_CODE) as String?)
            "ISIN" -> request.setIsin(params.get(PARAMETER.SECURITY_CODE) as String?)
            "CONSORS_ID" -> request.setConsorsId(params.get(PARAMETER.SECURITY_CODE) as String?)
        }

        // Sorting and paging values must be present as Strings here, even page and page size, or
        // the cast throws.
        request.setSortBy(params.get(PARAMETER.SORT_BY) as String)
        request.setSortOrder(params.get(PARAMETER.SORT_ORDER) as String)
        request.setPage(params.get(PARAMETER.PAGE) as String)
        request.setPageSize(params.get(PARAMETER.PAGE_SIZE) as String)
        request.setRange(params.get(PARAMETER.RANGE) as String)

        return request
    }

    /**
     * Used for all snapshot-style components; the component selects the snapshot request type,
     * while the optional values (days back, page size, resolution) may stay null.
     */
    private fun createSnapshotRequest(params: CBMarketDataParams, component: COMPONENT) : CBSnapshotRequest{
        val snapshotRequest = CBSnapshotRequest()
        val securityCodeType = params.get(PARAMETER.SECURITY_CODE_TYPE) as String?
        val securityCode = params.get(PARAMETER.SECURITY_CODE) as String?
        val daysBack = params.get(PARAMETER.DAYS_BACK) as Int?
        val pageSize = params.get(PARAMETER.PAGE_SIZE) as Int?
        val resolution = params.get(PARAMETER.RESOLUTION) as String?

        val sIdentifier = if ("ID_NOTATION" == securityCodeType) "_$securityCode" else securityCode
        // Only ID_NOTATION codes get an underscore prefix, e.g. "4711" becomes "_4711"; codes of
        // other types are sent unchanged.
        snapshotRequest.securityIdentifier = sIdentifier
        snapshotRequest.snapshotRequestType = CBSnapshotCompRequestMapper.getRequestType(component).snapshotRequestType
        snapshotRequest.daysBack = daysBack
        snapshotRequest.pageSize = pageSize
        snapshotRequest.resolution = resolution

        return snapshotRequest
    }

    private fun createWLCompactDataRequest(paramList: List<CBMarketDataParams>) : WidgetWatchlistRequest{
        val request = WidgetWatchlistRequest()

        for (params in paramList) {
            val securityCodeType = params.get<String?>(PARAMETER.SECURITY_CODE_TYPE)
            // The code is converted with toString, so a missing code becomes the text "null"
            // rather than failing.
            var securityCode = params.get<Any?>(PARAMETER.SECURITY_CODE).toString()
            val item = WidgetWatchListItem()
            // Unlike the snapshot builder, every type other than WKN is prefixed, e.g. an
            // ID_NOTATION code "4711" becomes "_4711" while a WKN is sent as is.
            if (securityCodeType != "WKN") {
                securityCode = "_$securityCode"
            }
            item.securityIdentifier = securityCode
            // QUANTITY must be a non-null Number, or the cast throws. Any numeric type is converted
            // to Double.
            item.currentQuantity = (params.get(PARAMETER.QUANTITY) as Number).toDouble()
            // Items are added in the same order as the parameter maps, one per map.
            request.watchListItems.add(item)

        }

        return request
    }

    private fun createWatchListInitDataRequest(paramList: List<CBMarketDataParams>) : WatchlistInitDataRequest {
        val list = ArrayList<WatchlistInitDataSecurityRequest>()
        for (params in paramList) {
            val securityRequest = WatchlistInitDataSecurityRequest()
            val securityCodeType = params.get(PARAMETER.SECURITY_CODE_TYPE) as String?
            var securityCode = params.get(PARAMETER.SECURITY_CODE) as String?
            val exchangeCode = params.get(PARAMETER.STOCK_EXCHANGE_ID) as String?
            if ("ID_NOTATION" == securityCodeType) {
                securityCode = "_$securityCode"
            }
            securityRequest.securityId = securityCode
            securityRequest.exchangeCode = exchangeCode
            list.add(securityRequest)

        }

        val request = WatchlistInitDataRequest()
        request.securities = list
        return request
    }

    /* PRIVATE METHODS */

    private fun prepareRequest(topic: String, `object`: Any, header: CBRequestHeader): CBRequest {

        // The request object is turned into JSON and parsed back as a JsonObject so the header can
        // be added as an extra field; this requires the object to serialise to a JSON object,
        // since a primitive or array cannot be parsed as one.
        val gson = Gson()

        val json = gson.toJson(`object`)
        val requestPayloadObject = gson.fromJson(json, JsonObject::class.java)

        val headerJson = gson.toJsonTree(header)
        requestPayloadObject.add("CBRequestHeader", headerJson)

        return CBRequest(topic, requestPayloadObject.toString(), -1)

    }

    /**
     * Insert pair component-callback into list of active subscriptions
     *
     * @param component {@link CBMarketDataConst.COMPONENT}
     * @param callback the callback that will return the data
     */
    private fun putSubcriptions(component: COMPONENT, callback: CBStreamingController.Callback) {
        // Locking makes the check and the insertion of a new list one step, so two concurrent
        // first subscriptions for a component cannot each create a list and lose a handler;
        // registering the same callback twice stores it twice.
        synchronized(mSubscriptioHandler) {
            if (mSubscriptioHandler.get(component) != null) {
                mSubscriptioHandler[component]?.add(callback)
            } else {
                val list = CopyOnWriteArrayList<CBStreamingController.Callback>()
                list.add(callback)
                mSubscriptioHandler[component] = list
            }
        }
    }

    private fun request(topic: String, requestObj: Any, callback: Callback?) {
        // The login timestamp is looked up for the current frontend id, falling back to "1" when
        // the map has no entry for it.
        val header = CBRequestHeader(
            "json",
            frontendId = CBLoginCredentials.frontendId.name,
            loginTimestamp = CBLoginCredentials.frontendIdMap[CBLoginCredentials.frontendId] ?: "1"
        )
        val request = prepareRequest(topic, requestObj, header)

        CCLogger.printLongMessage("#NW# REQ - MD - ${requestObj.javaClass.simpleName} ${request.jsonData}")


        mNetworkFacade.sendRequest(request, object : CBMessagingController.Callback {
            override fun onSuccess(request: CBRequest, response: CBResponse) {
                CCLogger.printLongMessage("#NW# RES - MD - $topic ${response.jsonData}")
                // Only a header with responseCode "success" counts as success; any other code or a
                // missing header goes to onFailWithError, and both receive the raw response JSON
                // as UTF-8 bytes.
                if (response.header?.responseCode == "success") {
                    callback?.onSuccess(response.jsonData.toByteArray())
                } else {
                    callback?.onFailWithError(response.jsonData.toByteArray())
                }
            }

            override fun onServiceError(request: CBRequest, error: CBServiceError) {
                // Every service error is reported to the caller as a timeout, whatever its cause;
                // with a null callback the error is only logged.
                callback?.onTimeout()
                CCLogger.verboseTagged(tag, "Response error for topic:$topic  $error")
            }
        })

    }

    override fun requestMarketData(component: COMPONENT?, params: CBMarketDataParams?, callback: Callback?) {
        // Picks a request builder per component; a null component also falls into the else branch,
        // so the component!! further down cannot fail. For components that need parameters,
        // params!! throws when params is null, while the appointment requests ignore params.
        val requestItem: Any = when (component) {
            // SnapshotRequests
            COMPONENT.SNAPSHOT_PERFORMANCE,
            COMPONENT.SNAPSHOT_QUOTE_DETAILS,
            COMPONENT.SNAPSHOT_CHART_STATIC,
            COMPONENT.SNAPSHOT_CHART_INTERACTIVE,
            COMPONENT.SNAPSHOT_MACD,
            COMPONENT.SNAPSHOT_FUNDAMENTAL,
            COMPONENT.SNAPSHOT_SCREENER,
            COMPONENT.SNAPSHOT_MORNING_STAR,
            COMPONENT.SNAPSHOT_KENNZAHLEN_BOND,
            COMPONENT.SNAPSHOT_HEADER,
            COMPONENT.MARKET_VENUE_SELECTOR,
            COMPONENT.SNAPSHOT_FUND_CONDITION,
            COMPONENT.SNAPSHOT_FUND_COMPANY,
            COMPONENT.SNAPSHOT_FUND_PROFILE,
            COMPONENT.SNAPSHOT_FUND_PROSPECTUS,
            COMPONENT.SNAPSHOT_TOP_POSITIONS,
            COMPONENT.SNAPSHOT_BOND_STAMDATEN,
            COMPONENT.SNAPSHOT_TOP_VOLUME,
            COMPONENT.SNAPSHOT_CERTIFICATE_AUSSTATTUNG,
            COMPONENT.SNAPSHOT_EVENTS,
            COMPONENT.SNAPSHOT_MOOD,
            COMPONENT.LEVERAGE_SEARCH,
            COMPONENT.SNAPSHOT_ALTERNATIVEN_DER_BRANCHE,
            COMPONENT.SNAPSHOT_COUNT -> createSnapshotRequest(params!!, component!!)
            // Search
            COMPONENT.SEARCH ->  createSearchRequest(params!!)

            //Appointments
            COMPONENT.MOV_COMPANY_APPOINTMENTS -> createAppointmentRequest(AppoinmentType.COMPANY)
            COMPONENT.MOV_ECONOMY_APPOINTMENTS -> createAppointmentRequest(AppoinmentType.ECONOMY)
            COMPONENT.MOV_SECURITY_SCREENER -> createSecurityScreener(params!!)
            COMPONENT.SNAPSHOT_ANALYST -> createAnalystRequest(params!!)

            else -> {
                // Unsupported components only log a warning and return; the callback is never
                // invoked, so callers receive no reply at all.
                CCLogger.warnWithClass(null,"#NW# MD","Component '$component' is not supported. No data will be requested!",null)
                return
            }
        }

        // The topic is looked up only after the request object is built; a component without a
        // mapped topic is logged and dropped without calling the callback.
        val topic = CBCompMsgTopicMapper.getTopic(component!!)
        if (topic == null) {
            CCLogger.warnWithClass(null,"#NW# MD","No topic mapped with the $component",null)
            return
        }

        CCLogger.verboseTagged(tag, "Component: $component");


        request(topic, requestItem, callback)


    }

    override fun subscribeMOV(component: COMPONENT, isRealTime: Boolean, callback: SubscriptionCallback) {
        // The handler is recorded in the subscription table before subscribing, so
        // unsubscribeMarketData can find it even while the subscription is being set up.
        val handler = CBMovHandler(component, callback, isRealTime)
        putSubcriptions(component, handler)
        mNetworkFacade.subscribe(handler)
    }

    override fun subscribePrice(component: COMPONENT?, params: CBMarketDataParams?, callback: SubscriptionCallback?) {
        // Wraps the single parameter map in a list and delegates to the list overload; a null
        // params throws here.
        subscribePrice(component, arrayListOf(params!!), callback)
    }

    override fun subscribeTopFlop(component: COMPONENT?, params: CBMarketDataParams?, callback: SubscriptionCallback?) {
        // Component and callback must be non-null, or the !! operators throw before anything is
        // registered.
        val handler = CBTopFlopHandler(component!!, params, callback!!)
        putSubcriptions(component, handler)
        mNetworkFacade.subscribe(handler)
    }

    /**
     * Drops the whole entry for the component, then unsubscribes every handler it held. Components
     * that were never subscribed are ignored.
     */
    override fun unsubscribeMarketData(component: COMPONENT) {
        // Removing the entry first means handlers added for this component afterwards start a
        // fresh list and are not touched by this call.
        if (mSubscriptioHandler.get(component) != null) {
            val handlers = mSubscriptioHandler.remove(component)
            if(handlers != null){
                // Each handler recorded for the component is unsubscribed in the order it was
                // added, including duplicates.
                for(handler in handlers){
                    mNetworkFacade.unsubscribe( handler)
                }
            }
        }
    }

    override fun subscribePrice(component: COMPONENT?, list: List<CBMarketDataParams>?, callback: SubscriptionCallback?) {
        // The list is passed on unchanged and may be null; only the component is required to be
        // non-null.
        val handler = CBPriceTopicHandler(component, list, callback)
        putSubcriptions(component!!, handler)
        mNetworkFacade.subscribe(handler)
    }

    override fun requestMarketData(component: COMPONENT?, list: List<CBMarketDataParams>?, callback: Callback?) {
        // Here the topic is checked before the request is built, and a null component throws at
        // component!! instead of being logged as unsupported.
        val topic = CBCompMsgTopicMapper.getTopic(component!!)
        if (topic == null) {
            CCLogger.warnWithClass(null,"#NW# MD","No topic mapped with the $component",null)
            return
        }

        val requestItem: Any = when (component) {
            // Each supported component requires a non-null list, otherwise list!! throws; an empty
            // list yields a request with no securities.
            COMPONENT.WATCHLIST_ITEM -> createWatchListInitDataRequest(list!!)
            COMPONENT.WATCHLIST_COMPACT -> createWLCompactDataRequest(list!!)
            COMPONENT.NEWS_MARKET_DATA -> createISINSpecificRequest(list!!)

            else -> {
                CCLogger.warnWithClass(null,"#NW# MD","Component '$component' is not supported. No data will be requested!",null)
                return
            }
        }


        request(topic, requestItem, callback)
    }

    override suspend fun <T : Any> requestMarketData(
        request: CustomizedSnapshotRequest,
        transform: Transform<CustomizedSecurityResponse, T>
    ): ResultData<T> {
        // The block receives a response handler, maps the business request to its service form,
        // wraps both in a request message and sends it tagged with the device id;
        // awaitMappedResultData applies the transform so the caller gets a ResultData of T.
        return awaitMappedResultData(transform) { responseHandler: CBResponseHandler<CustomizedSecurityResponse> ->
            val externalRequest: CustomizedSnapshotServiceRequest = CustomizedSnapshotRequestMapper.transform(request)
            val requestMessage = CBRequestMessage(externalRequest, responseHandler)
            NetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
        }
    }
}
