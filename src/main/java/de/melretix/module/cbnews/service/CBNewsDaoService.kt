package de.melretix.module.cbnews.service

import de.melretix.module.cbnews.model.daoHelper.CBNews
import de.melretix.module.cbnews.model.daoHelper.CBNewsCategory

interface CBNewsDaoService {

    /**
     * Returns the newest publish date as yyyyMMddHHmmss in Berlin time, or the text "null" when no
     * row matches.
     */
    fun getLastPubDate(isin: String): String

    /**
     * Queries and returns the list of news from DB.
     *
     * @param limit limit of news to be returned
     * @param offset offset value for the response
     * @param isin the isin value for which news needs to be fetched.
     *     If it is null or empty, the news are not filtered by ISIN.
     * @return the news list
     */
    fun getNews(limit: Int?, offset: Int?, isin: String?): List<CBNews>

    fun getUniqueKeys(): List<Int>

    fun insertCategoriesNews(categories: List<CBNewsCategory>)

    fun insertNews(news: List<CBNews>)

    /**
     * Trims the table to a fixed number of rows.
     */
    fun limitDatabaseToASizeOf100Entries(isin: String)

    fun deleteNtvNews()
}
