package de.melretix.module.cbnews.service.impl

import android.util.Xml
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.module.cbnews.model.CBNewsChannel
import de.melretix.module.cbnews.model.daoHelper.CBNews
import de.melretix.module.cbnews.model.daoHelper.CBNewsCategory
import de.melretix.module.cbnews.service.CBNewsService
import org.apache.commons.lang.StringUtils
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * Reads the RSS feed of a news request and stores its items in the news database of the request:
 * the ISIN database for ISIN news, the general one otherwise. Categories "ISIN_<isin>" of an
 * item become its CBNewsCategory rows.
 */
object CBNewsParser {

    private val TAG = CBNewsParser::class.java.simpleName
    private const val PUB_DATE_PATTERN = "E, d MMM yyyy HH:mm:ss Z"
    private const val ISIN_PREFIX = "ISIN_"

    /**
     * Parses [response] of a request of [requestType] (1: NTV videos) and stores the news not
     * stored yet, told by their unique key. The NTV feed replaces the stored NTV news.
     *
     * @return true if the feed held news that were not stored before
     */
    fun parse(response: String, requestType: Int, isin: String?, preferenceStorage: PreferenceStorage): Boolean {
        val parsed = try {
            readItems(response)
        } catch (e: Exception) {
            CCLogger.errorWithClass(null, TAG, "Unable to parse the news feed", e)
            return false
        }
        val daoService = CBNewsDaoServiceImpl.getInstance(!StringUtils.isEmpty(isin), preferenceStorage)
        if (requestType == CBNewsService.NTV_NEWS) {
            daoService.deleteNtvNews()
        }
        val newsType = if (requestType == CBNewsService.NTV_NEWS) CBNewsChannel.CHANNEL_NTV_VIDEOS else CBNewsChannel.CHANNEL_NEWS
        val knownKeys = daoService.getUniqueKeys().toHashSet()
        val newItems = parsed.filter { (news, _) ->
            news.requestType = requestType.toString()
            news.newsType = newsType
            if (!StringUtils.isEmpty(isin)) news.isin = isin
            news.uniqueKey = news.calculateKey()
            knownKeys.add(news.uniqueKey)
        }
        if (newItems.isEmpty()) return false

        // Inserting sets the row ids, which the categories refer to.
        daoService.insertNews(newItems.map { it.first })
        daoService.insertCategoriesNews(newItems.flatMap { (news, isins) ->
            isins.map { CBNewsCategory(null, it, news.id!!) }
        })
        daoService.limitDatabaseToASizeOf100Entries(isin.orEmpty())
        return true
    }

    /**
     * Reads the items of the feed, each with the ISINs of its categories.
     */
    private fun readItems(response: String): List<Pair<CBNews, List<String>>> {
        val items = ArrayList<Pair<CBNews, List<String>>>()
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(StringReader(response))
        var news: CBNews? = null
        var isins = ArrayList<String>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.name == "item") {
                news = CBNews()
                isins = ArrayList()
            } else if (event == XmlPullParser.START_TAG && news != null) {
                when (parser.name) {
                    "title" -> news.title = parser.nextText()
                    "link" -> news.link = parser.nextText()
                    "description" -> news.newsDescription = parser.nextText()
                    "content:encoded" -> news.content = parser.nextText()
                    "author", "dc:creator" -> news.authorName = parser.nextText()
                    "pubDate" -> setPublishDate(news, parser.nextText())
                    "category" -> parser.nextText().takeIf { it.startsWith(ISIN_PREFIX) }
                        ?.let { isins.add(it.removePrefix(ISIN_PREFIX)) }
                    "enclosure" -> {
                        val type = parser.getAttributeValue(null, "type").orEmpty()
                        val url = parser.getAttributeValue(null, "url")
                        if (type.startsWith("video")) news.video = url else news.image = url
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "item" && news != null) {
                items.add(Pair(news, isins))
                news = null
            }
            event = parser.next()
        }
        return items
    }

    /**
     * The dates are shown in Berlin time: the list groups by day and shows the time of day.
     */
    private fun setPublishDate(news: CBNews, pubDate: String) {
        val millis = CCDateFormatter.parseTimestamp(pubDate.trim(), PUB_DATE_PATTERN)
        news.publishDate = millis
        news.publishTime = CCDateFormatter.formatMillisInBerlin(millis, "HH:mm")
        news.publishDateWithoutTime = CCDateFormatter.formatMillisInBerlin(millis, "dd.MM.yyyy")
        news.displayPublishDate = CCDateFormatter.formatMillisInBerlin(millis, "dd.MM.yyyy, HH:mm")
    }
}
