/*
 * Serves the news facade by passing calls on to a CBNewsService, a market data mediator and a
 * shared image loader. Fetches run on a single-thread scheduled executor. getNews wraps the
 * request in a Runnable chosen by request type, then runs it once or schedules it at a fixed rate.
 * For auto refresh it stores the Future per type in mFutureMap, where stopAutoRefresh can cancel
 * it. Cached first-page news is fetched from the database on the caller's thread before the
 * network request is queued. The service and the mediator sit in companion fields, so each new
 * instance replaces them for every instance.
 */
package de.melretix.module.cbnews.facade

import de.melretix.core.imaging.impl.CBNetworkImageView
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.module.cbnews.CBNewsUtils
import de.melretix.module.cbnews.CBNewsUtils.NewsType
import de.melretix.module.cbnews.service.CBNewsService
import de.melretix.module.cbnews.service.impl.CBNewsServiceFactory
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class CBNewsFacadeImpl(preferenceStorage: PreferenceStorage) : CBNewsFacade {
    /**
     * With one thread, requests of all types run one after another and never in parallel.
     */
    private val mScheduledExecutorService: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private val mImageLoader = CCImageLoaderImpl.getInstance()
    /**
     * Keyed by request type. getNews replaces an entry whenever it starts a new schedule, so a
     * type holds at most one tracked refresh.
     */
    private var mFutureMap: HashMap<Int?, Future<*>?>?

    override fun stopAutoRefresh(vararg newsTypes: Int?) {
        for (newsType in newsTypes) {
            // A type with no stored schedule gives null and is skipped.
            val future = mFutureMap!![newsType]

            if (future != null && !future.isCancelled) {
                // Passing true lets a refresh that is already running be interrupted.
                future.cancel(true)
            }
        }
    }

    override fun clearImageCache() {
        mImageLoader.clearCache()
    }

    override fun getDailyDaxNewsVideos(sender: Any) {
        mNewsService!!.getDailyDaxNewsVideos(sender)
    }

    override fun getMovNews(sender: Any, securityCodes: List<String>, component: CBMarketDataConst.COMPONENT) {
        mNewsService!!.sendNewsFeedRequest(sender, securityCodes, component)
    }

    override fun getNews(sender: Any, isin: String?, dbLimit: Int?, dbOffset: Int?, requestType: Int?, autoRefresh: Boolean, serveFromCache: Boolean) {

        // A null requestType, or one outside 0..2, matches no branch, so the Runnable then does
        // nothing.
        val r = Runnable {
            when (requestType) {
                NewsType.GENERAL_NEWS -> mNewsService!!.sendNewsRequest(sender, isin, dbLimit, dbOffset)
                NewsType.ALL_NEWS -> mNewsService!!.sendBulkNewsRequest(sender, isin, dbLimit, dbOffset)
                NewsType.NTV_NEWS -> mNewsService!!.sendNTVRequest(sender, dbLimit)
            }
        }

        // Cached news are posted first when the first page is requested
        if (serveFromCache && (dbOffset == null || dbOffset == 0)) {
            mNewsService!!.getFromDBAndPost(sender, isin, dbLimit, dbOffset,
                    "CACHED_RESPONSE", false)
        }
        // Only if Auto Refresh is true . And only for the first page, not for pagination.
        if (autoRefresh && (dbOffset == null || dbOffset == 0)) {
            // A null type has no map key to cancel or store under. In that case auto refresh is
            // skipped and no request runs at all.
            if (requestType != null) {
                // The old Future is cancelled first. Without this, the earlier schedule would keep
                // firing with nothing left to cancel it.
                stopAutoRefresh(requestType)
                mFutureMap!![requestType] = mScheduledExecutorService.scheduleAtFixedRate(r, CBNewsUtils.INTIAL_DELAY, CBNewsUtils.REFRESH_TIME, TimeUnit.SECONDS)
            }
        } else {
            // Runs once. For example, getNews with dbOffset 50 and autoRefresh true lands here,
            // because a later page is never auto-refreshed.
            mScheduledExecutorService.execute(r)
        }
    }

    override fun startLoadingImagesInBackground(imageView: CBNetworkImageView, urlPath: String?, placeholderResId: Int?, failLoadResId: Int) {
        mImageLoader.loadImage(imageView, urlPath, placeholderResId, failLoadResId)
    }

    override fun subscribeISINSpecificMarketData(sender: Any, isins: MutableSet<String>) {
        sMDMediator!!.subscribeISINSpecificMarketData(sender, CBMarketDataConst.COMPONENT.NEWS_MARKET_DATA, isins)
    }

    override fun unsubscribeISINSpecificMarketData() {
        sMDMediator!!.unsubscribe(CBMarketDataConst.COMPONENT.NEWS_MARKET_DATA)
    }

    companion object {
        private var sInstance: CBNewsFacadeImpl? = null
        private var sMDMediator: CBMarketDataMediator? = null
        private var mNewsService: CBNewsService? = null
    }

    init {
        // This assigns companion fields, so every instance shares the service created by the most
        // recent constructor.
        CBNewsFacadeImpl.mNewsService = CBNewsServiceFactory.newServiceInstance(preferenceStorage)
        CBNewsFacadeImpl.sMDMediator = CBMarketDataMediatorImpl.getInstance()
        mFutureMap = HashMap()
    }
}
