/*
 * Fetches news lists, news-feed entries and daily video lists over the network and reports each
 * outcome as an event on the shared event bus. A news request is keyed by its URL in mRequests
 * while in flight, and its sender is held weakly in mDelegates under the request object. The
 * response listener removes both entries, waits until the expected number of responses has
 * arrived, then reads the stored news back and posts a CBNewsEvent. Video lists take two YouTube
 * API calls in sequence: playlist items first, then durations. The news feed is flattened from day
 * groups into one list.
 */
package de.melretix.module.cbnews.service.impl

import com.google.common.collect.Maps
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.CCEvents
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.CCNetworkService
import de.melretix.core.network.CCVolleyHelper
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.RequestError
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.CBThreadUtil
import de.melretix.module.cbnews.model.CBNewsChannel
import de.melretix.module.cbnews.model.CBNewsRequest
import de.melretix.module.cbnews.model.daoHelper.CBNews
import de.melretix.module.cbnews.model.events.CBMovNewsErrorEvent
import de.melretix.module.cbnews.model.events.NewsVideoEvent
import de.melretix.module.cbnews.model.webservice.request.NewsFeedRequest
import de.melretix.module.cbnews.model.webservice.response.NewsFeedResponse
import de.melretix.module.cbnews.model.webservice.response.youtube.ErrorResponse
import de.melretix.module.cbnews.model.webservice.response.youtube.NewsVideosResponse
import de.melretix.module.cbnews.model.webservice.response.youtube.PlayListItem
import de.melretix.module.cbnews.model.events.CBMovNewsEvent
import de.melretix.module.cbnews.service.CBNewsService
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import org.apache.commons.lang.StringUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

class CBNewsServiceImpl(private val preferenceStorage: PreferenceStorage) : CBNewsService {

    private val tag: String = CBNewsServiceImpl::class.java.name
    /**
     * Nullable, so every network call uses a safe call and is skipped when no shared instance
     * exists.
     */
    private val mNetworkService: CCNetworkService?
    private val mEventBus: CCEventBusWrapperImpl
    private val mNetworkHelper = NetworkHelper
    /**
     * In-flight requests keyed by URL; an entry exists only between sending and the first callback
     * for that URL.
     */
    private val mRequests: MutableMap<String, CBNewsRequest>
    /**
     * Keyed by the request object, not its URL; the weak reference lets a sender be collected
     * while its request is pending.
     */
    private val mDelegates: MutableMap<Any?, WeakReference<Any?>?>

    init {
        mNetworkService = CCNetworkService.sharedInstance()
        mEventBus = CCEventBusWrapperImpl.getInstance()
        mRequests = Maps.newConcurrentMap()
        mDelegates = java.util.concurrent.ConcurrentHashMap()
    }

    override fun sendNewsRequest(sender: Any, isin: String?, dbLimit: Int?, dbOffset: Int?) {
        sendNewsRequest(sender, isin, dbLimit, dbOffset, newsListener(1))
    }

    /**
     * Posts cached database content tagged CACHED_RESPONSE before going to the network, so the
     * sender gets data before the response arrives.
     */
    override fun sendNTVRequest(sender: Any, dbLimit: Int?) {
        getFromDBAndPost(sender, "null", dbLimit, null, "CACHED_RESPONSE", false)
        sendNTVRequest(sender, dbLimit, newsListener(1))
    }

    /**
     * A first page fetches both sources through one shared listener, and later pages fetch only
     * the news source.
     */
    override fun sendBulkNewsRequest(sender: Any, isin: String?, dbLimit: Int?, dbOffset: Int?) {
        if (dbOffset == null || dbOffset == 0) {
            // The NTV request is built here only to check its URL. If it is already running,
            // sendNTVRequest below returns early, so the listener must expect one response instead
            // of two.
            val listener = newsListener(if (isRequestInProgress(ntvRequest(dbLimit).url!!)) 1 else 2)
            sendNewsRequest(sender, isin, dbLimit, dbOffset, listener)
            sendNTVRequest(sender, dbLimit, listener)
        } else {
            sendNewsRequest(sender, isin, dbLimit, dbOffset, newsListener(1))
        }
    }

    /**
     * Posts nothing when sender is null; the DAO instance is chosen by whether an ISIN is given.
     */
    override fun getFromDBAndPost(sender: Any?, isin: String?, dbLimit: Int?, dbOffset: Int?, identifier: String, hasNewItems: Boolean) {
        if (sender != null) {
            val news = CBNewsDaoServiceImpl.getInstance(!StringUtils.isEmpty(isin), preferenceStorage).getNews(dbLimit, dbOffset, isin);
            val event = CBNewsEvent(news, hasNewItems)
            event.eventIdentifier = identifier
            event.sender = sender
            mEventBus.postEvent(event)
        }
    }

    private fun ntvRequest(dbLimit: Int?): CBNewsRequest {
        val request = CBNewsRequest(preferenceStorage)
        request.requestType = CBNewsService.NTV_NEWS
        request.dbLimit = dbLimit
        return request
    }

    /**
     * A duplicate URL returns before the sender is registered, so this caller gets no event from
     * the call.
     */
    private fun sendNTVRequest(sender: Any?, dbLimit: Int?, listener: CCNetworkService.ResponseListener) {
        val request = ntvRequest(dbLimit)
        if (isRequestInProgress(request.url!!)) {
            CCLogger.infoWithClass(null, tag, "Request returned$request")
            return
        }
        // Registered before the call so the listener's lookup by URL finds the request and its
        // sender even if the callback comes quickly.
        mRequests[request.url!!] = request
        putDelegatesInMap(request, sender)
        mNetworkService?.get(request.url!!, listener)
    }

    private fun sendNewsRequest(sender: Any?, isin: String?, dbLimit: Int?, dbOffset: Int?,
                                listener: CCNetworkService.ResponseListener) {
        val request = CBNewsRequest(preferenceStorage)

        // A null isin selects general news, and any non-null value, including an empty one,
        // selects ISIN-specific news.
        if (isin != null) {
            request.requestType = CBNewsService.ISIN_SPECIFIC_NEWS
            request.isin = isin
        } else {
            request.requestType = CBNewsService.GENERAL_NEWS
        }

        request.dbLimit = dbLimit
        request.dbOffset = dbOffset
        val instance = CBNewsDaoServiceImpl.getInstance(request.isIsinNews, this.preferenceStorage)
        // For pages past the first (offset 2 or more), the query is limited to items before the
        // last stored publication date.
        if (dbOffset != null && dbOffset > 1) {
            request.setBeforePubdate(instance.getLastPubDate(isin.toString()))
        }

        // The URL check comes after all fields are set because the URL depends on them.
        if (isRequestInProgress(request.url!!)) {
            CCLogger.infoWithClass(null, tag, "Request returned$request")
            return
        }

        mRequests[request.url!!] = request
        putDelegatesInMap(request, sender)
        mNetworkService?.get(request.url!!, listener)
    }

    /**
     * requestCount is how many responses must arrive before one event is posted, for example 2 for
     * a bulk first page, so both sources are in before the database read.
     */
    private fun newsListener(requestCount: Int): CCNetworkService.ResponseListener {
        return object : CCNetworkService.ResponseListener {
            /**
             * Counts both successes and errors, so a failed request still makes the final response
             * trigger a post.
             */
            val responseCount = AtomicInteger(0)
            /**
             * Keeps the non-NTV request so the final database read uses its ISIN, limit and offset
             * even when the NTV response comes last.
             */
            @Volatile var newsRequest: CBNewsRequest? = null
            internal fun requestDidFailWithError(e: RequestError, request: Any) {
                responseCount.incrementAndGet()

                val ccRequest = getAndRemoveRequest(request as String)
                val delegate = getAndRemoveObject(ccRequest)
                if (requestCount == responseCount.get()) {
                    getFromDBAndPost(delegate, ccRequest!!.isin!!, ccRequest.dbLimit, ccRequest.dbOffset, "FAILURE", false)
                }
            }

            override fun onError(o: Any?) {


                // Incremented before the type check, so an error of an unexpected type still
                // counts toward requestCount.
                val requestNo = responseCount.incrementAndGet()
                val event = o
                if (event is CCEvents.CCNetworkServiceError) {
                    val error: CCEvents.CCNetworkServiceError = event
                    val request = getAndRemoveRequest(error.request as String)
                    val delegate = getAndRemoveObject(request)

                    // Only the response that brings the count to requestCount posts, here with the
                    // FAILURE identifier and hasNewItems false.
                    if (requestCount == requestNo) {
                        getFromDBAndPost(delegate, request?.isin, request?.dbLimit, request?.dbOffset, "FAILURE", false)
                    }
                }
            }

            /**
             * The request and sender lookups run on the callback thread; parsing and posting go
             * through CBThreadUtil.execute.
             */
            override fun requestDidSucceed(o: Any, response: Any) {
                val ccRequest = getAndRemoveRequest(o as String)
                val delegate = getAndRemoveObject(ccRequest)
                CBThreadUtil.execute {
                    // The parser's Boolean result becomes hasNewItems on the posted event.
                    val hasItems = CBNewsParser.parse(response as String, ccRequest!!.requestType!!, ccRequest.isin, preferenceStorage)
                    if (ccRequest.requestType != CBNewsService.NTV_NEWS) {
                        newsRequest = ccRequest
                    }
                    // Incremented only after parsing, so the last response to finish parsing
                    // triggers the post.
                    val requestNo = this.responseCount.incrementAndGet();
                    if (requestCount == requestNo) {
                        val postRequest = newsRequest ?: ccRequest
                        // An offset of 3 gives PAGED_RESPONSE; null, 0 or 1 gives
                        // SUCCESS_RESPONSE.
                        val type: String = if (postRequest.dbOffset != null && postRequest.dbOffset!! > 1) {
                            "PAGED_RESPONSE"
                        } else {
                            "SUCCESS_RESPONSE"
                        }
                        getFromDBAndPost(delegate, postRequest.isin, postRequest.dbLimit, postRequest.dbOffset, type, hasItems)
                    }
                }
            }
        }
    }


    /**
     * True while a request with this exact URL is awaiting its callback.
     */
    private fun isRequestInProgress(url: String): Boolean { // query already in progress
        return mRequests.containsKey(url)
    }

    private fun putDelegatesInMap(request: CBNewsRequest, delegate: Any?) {
        mDelegates[request] = WeakReference(delegate)
    }

    private fun getAndRemoveRequest(url: String): CBNewsRequest? {
        val request = mRequests[url]
        mRequests.remove(url)
        return request
    }

    /**
     * Returns null when the sender has already been collected; getFromDBAndPost then posts
     * nothing.
     */
    private fun getAndRemoveObject(request: CBNewsRequest?): Any? {
        val ref = mDelegates[request]
        mDelegates.remove(request)
        return ref!!.get()
    }

    override fun getDailyDaxNewsVideos(sender: Any) {
        val urlVideos = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&fields=items(snippet(resourceId%2FvideoId%2Cthumbnails%2Fstandard%2Furl%2Ctitle))&key=YOUR_API_KEY&maxResults=1&playlistId=PLiD73OuIxKTrr8gstOh5BlC_N2oK8jQts";
        mNetworkService?.get(urlVideos, NewsVideoResponseListener(CBMarketDataConst.COMPONENT.MOV_DAILY_DAX_VIDEO_NEWS, sender));
    }

    /**
     * Inner class so it can reach mNetworkService and mEventBus; mNewsType and mSender are copied
     * onto every posted event.
     */
    inner class NewsVideoResponseListener(private val mNewsType: CBMarketDataConst.COMPONENT, private val mSender: Any) : CCNetworkService.ResponseListener {
        internal fun requestDidFailWithError(e: RequestError, request: Any) {

        }

        /**
         * Parses the error body but ignores both its content and any parse exception; each error
         * ends in an empty list being posted.
         */
        override fun onError(o: Any?) {
            try {
                val error = o as CCEvents.CCNetworkServiceError
                val errorResponse: ErrorResponse = CCVolleyHelper.getGson().fromJson(error.message, ErrorResponse::class.java)
                val errMsg: String? = errorResponse.error?.message;
            } catch (e: Exception) {
                // do nothing
            }

            dispatchNewsVideos(ArrayList<PlayListItem>());
        }

        /**
         * First step: collect the playlist items, then request their durations by video ID in a
         * second call.
         */
        override fun requestDidSucceed(o: Any, response: Any) {
            val videoList = CCVolleyHelper.getGson().fromJson(response as String, NewsVideosResponse::class.java)
            val playlistItems = videoList.playlistItems
            // IDs are joined with an encoded comma and a plus sign; IDs a and b give a%2C+b.
            val videoIdSB = StringBuilder();
            if (playlistItems != null && !playlistItems.isEmpty()) {
                for (item: PlayListItem in playlistItems) {
                    val videoId = item.playlistVideoId
                    if (!StringUtils.isEmpty(videoId)) {
                        if (videoIdSB.length == 0) {
                            videoIdSB.append(videoId);
                        } else {
                            videoIdSB.append("%2C+");
                            videoIdSB.append(videoId);
                        }
                    }
                }


        } else {
            // An empty or missing playlist posts an empty list and skips the duration call.
            dispatchNewsVideos(ArrayList<PlayListItem>());
            return;
        }

            // If no item had a video ID, the playlist is posted without durations.
            if (videoIdSB.length > 0) {
                val urlDurations = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails&fields=items(contentDetails%2Fduration%2Cid)&key=YOUR_API_KEY&id=" + videoIdSB

                mNetworkService?.get(urlDurations, object : CCNetworkService.ResponseListener {
                    internal fun requestDidFailWithError(e: RequestError, request: Any) {

                    }

                    // A failed duration call still posts the playlist, just without durations.
                    override fun onError(o: Any?) {
                        dispatchNewsVideos(playlistItems);
                    }

                    override fun requestDidSucceed(o: Any, response: Any) {
                        val videoList = CCVolleyHelper.getGson().fromJson(response as String, NewsVideosResponse::class.java)
                        val detailsList = videoList.playlistItems
                        if (detailsList != null && !detailsList.isEmpty()) {

                            // Each returned duration is copied onto every playlist item with the
                            // same video ID; items without a match keep no duration.
                            for (item in detailsList) {
                                val videoId = item.videoId
                                if (!StringUtils.isEmpty(videoId)) {
                                    for (vItem: PlayListItem in playlistItems) {
                                        if (videoId == vItem.playlistVideoId) {
                                            vItem.duration = item.duration;
                                        }
                                    }
                                }
                            }
                        }

                        dispatchNewsVideos(playlistItems);
                    }
                })
            } else {
                dispatchNewsVideos(playlistItems);
            }
        }

        /**
         * Every path through this listener ends here exactly once, so the sender always gets one
         * NewsVideoEvent per call.
         */
        internal fun dispatchNewsVideos(playlistItems: List<PlayListItem>) {
            val event = NewsVideoEvent(playlistItems, mNewsType);
            event.sender = mSender;
            mEventBus.postEvent(event)
        }
    }


    /**
     * Goes through NetworkHelper with typed handlers instead of the URL-keyed tracking, so
     * overlapping feed requests are not deduplicated.
     */
    override fun sendNewsFeedRequest(sender: Any, securityCodes: List<String>, key: CBMarketDataConst.COMPONENT) {

        val channel = CBNewsChannel.getDefault(preferenceStorage).channelSForNewsRequest;
        val request = NewsFeedRequest(securityCodes, channel);
        mNetworkHelper.send(null, CBRequestMessage(request, object : CBResponseHandler<NewsFeedResponse> {
            override fun onError(req: CBRequestMessage) {
                dispatchMovNewsErrorEvent(key)
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                dispatchMovNewsErrorEvent(key)
            }

            override fun requestDidSucceed(req: CBRequestMessage, response: NewsFeedResponse?) {
                // A null response or one with no day groups is reported as an error instead of an
                // empty list.
                if (response != null && !response.dayGroupedNewsResponses.isEmpty()) {
                    // The capacity is the number of day groups, not the number of news items; the
                    // list grows as needed.
                    val movNewsList = ArrayList<CBNews>(response.dayGroupedNewsResponses.size)
                    for (item in response.dayGroupedNewsResponses) {
                        val newsList = item.newsFeedSecurityResponses;
                        val newsCount = newsList!!.size;
                        for (i in 0 until newsCount) {
                            val news = CBNews(newsList[i])
                            // Only the first item of each day carries the day label. A day with
                            // three items gives the label, null, null, so each label appears once
                            // in the flat list.
                            news.groupedDate = if (i == 0) item.groupedDay else null;
                            movNewsList.add(news)
                        }
                    }

                    val event = CBMovNewsEvent(movNewsList, key);
                    event.sender = sender;
                    mEventBus.postEvent(event)
                } else {
                    dispatchMovNewsErrorEvent(key)
                }
            }
        }))
    }

    /**
     * The error event carries only the component, so listeners can tell which feed failed but not
     * why.
     */
    internal fun dispatchMovNewsErrorEvent(component: CBMarketDataConst.COMPONENT) {
        val event = CBMovNewsErrorEvent()
        event.component = component;

        mEventBus.postEvent(event);
    }

}
