package de.melretix.module.cbnews.facade

import de.melretix.core.imaging.impl.CBNetworkImageView
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

/***
 * News Facade to load news from Both NewsService and NTV Service
 */
interface CBNewsFacade {
    /**
     * gets bulk Normal news and NTV news asynchronously.
     *
     * @param isin           used when getting news for a particular isin.
     * @param dbLimit        counts rows to return.
     * @param dbOffset       sets the position of rows.
     * @param requestType    defines what type of request to send.
     * @param autoRefresh    is a flag that defines if we need news after a particular interval.
     * @param serveFromCache posts the cached news first when the first page is requested.
     * @param sender         is the module who requested news
     */
    fun getNews(
        sender: Any,
        isin: String?,
        dbLimit: Int?,
        dbOffset: Int?,
        requestType: Int?,
        autoRefresh: Boolean,
        serveFromCache: Boolean
    )

    /**
     * To cancel all request for auto refresh.
     *
     * @param newsTypes request types whose auto refresh is cancelled.
     */
    fun stopAutoRefresh(vararg newsTypes: Int?)

    /**
     * clears all the images in the image cache.
     */
    fun clearImageCache()


    /**
     * @param sender The module who requested for daxNews. this variable pass as callback, to send result back to corresponding module.
     */
    fun getDailyDaxNewsVideos(sender: Any)

    /**
     * @param sender        The module who requested for MOV news. this variable pass as callback, to send result back to corresponding module.
     * @param securityCodes is list of isins to get MOV news
     * @param component     is the market data component the request belongs to
     */
    fun getMovNews(sender: Any, securityCodes: List<String>, component: CBMarketDataConst.COMPONENT)

    /**
     * @param imageView        imageView on which you want the loaded image to be shown.
     * @param urlPath          string path of image which you are loading
     * @param placeholderResId resource id of the default image, or null.
     * @param failLoadResId    resource id of the image used when the image doesn't load.
     */
    fun startLoadingImagesInBackground(
        imageView: CBNetworkImageView,
        urlPath: String?,
        placeholderResId: Int?,
        failLoadResId: Int
    )

    /**
     * redirecting marketData subscription call . we can notify modules when MD and News are available.
     * @param isins pass the current news isins for which we requested for MD
     * @param sender module who requested for MD data
     */
    fun subscribeISINSpecificMarketData(
        sender: Any,
        isins: MutableSet<String>
    )

    /**
     *   News requested Market data unsubscribed here.
     */
    fun unsubscribeISINSpecificMarketData()
}
