package de.melretix.module.cbnews.service

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

interface CBNewsService {

    fun getDailyDaxNewsVideos(tag: Any)

    fun getFromDBAndPost(tag: Any?, isin: String?, limit: Int?, offset: Int?, identifier:
                         String, hasNewItems: Boolean)

    /**
     * Sends a client request for bulk news data.
     * An attempt will be made to get the news data for all ISIN
     * in single call. If there are more pages needs to be loaded
     * user can call the same method again to get more news.
     *
     * A page is a set of subset of news fetched for bulk ISIN.
     */
    fun sendBulkNewsRequest(tag: Any, isin: String?, limit: Int?, offset: Int?)

    fun sendNTVRequest(tag: Any, limit: Int?)

    fun sendNewsFeedRequest(tag: Any, news: List<String>, component: CBMarketDataConst.COMPONENT)

    fun sendNewsRequest(tag: Any, isin: String?, limit: Int?, offset: Int?)

    /**
     * Distinct Int codes for news kinds: GENERAL_NEWS, NTV_NEWS and ISIN_SPECIFIC_NEWS must keep
     * different values.
     */
    companion object {

        const val GENERAL_NEWS = 0

        const val NTV_NEWS = 1

        const val ISIN_SPECIFIC_NEWS = 2
    }
}
