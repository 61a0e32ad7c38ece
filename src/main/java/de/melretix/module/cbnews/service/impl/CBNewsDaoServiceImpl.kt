/*
 * Reads and writes news and category rows in one of two SQLite databases, one for general news and
 * one for ISIN-specific news, through greenDAO sessions. The companion getInstance builds both
 * singletons on its first call, opening each database and then dropping and recreating its tables,
 * so rows left by an earlier process are discarded. It must run before any other method, since
 * each reads mMasterDao with !!. Each query method opens a new session, filters by the channels
 * read from preferences and, when given, an ISIN, runs the query, and clears the session before
 * returning.
 */
package de.melretix.module.cbnews.service.impl

import android.database.sqlite.SQLiteDatabase
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.cbnews.model.CBNewsChannel
import de.melretix.module.cbnews.model.daoHelper.CBMasterDao
import de.melretix.module.cbnews.model.daoHelper.CBNews
import de.melretix.module.cbnews.model.daoHelper.CBNewsCategory
import de.melretix.module.cbnews.model.daoHelper.CBNewsCategoryDao
import de.melretix.module.cbnews.model.daoHelper.CBNewsDao
import de.melretix.module.cbnews.service.CBNewsDaoService
import de.greenrobot.dao.query.QueryBuilder
import org.apache.commons.lang.StringUtils

class CBNewsDaoServiceImpl(private val preferenceStorage: PreferenceStorage) : CBNewsDaoService {

    /**
     * Stays null until getInstance sets it, so calling any method on an instance not built there
     * throws a NullPointerException at the !!.
     */
    private var mMasterDao: CBMasterDao? = null

    private var mDb: SQLiteDatabase? = null

    /**
     * Only one of these names is used per instance, picked by which singleton getInstance is
     * building.
     */
    private val dbNameGeneralNews = "CB_GENERAL_NEWS_DB"
    private val dbNameIsinSpecific = "CB_ISIN_NEWS_DB"

    private var mHelper: CBMasterDao.OpenHelper? = null

    /**
     * Restricts the query to news types in the selected channels, and also to rows whose Isin
     * equals isin when isin is neither null nor empty. With an empty channel list no condition is
     * added at all, so every row matches, including rows for other ISINs.
     */
    private fun newsTypeWhereCondition(queryBuilder: QueryBuilder<CBNews>,
                                       isin: String?): QueryBuilder<CBNews> {

        val channelsForDB = CBNewsChannel.getDefault(preferenceStorage).channelsForDB
        if (channelsForDB.isEmpty())
            return queryBuilder

        if (!StringUtils.isEmpty(isin))
            queryBuilder.where(CBNewsDao.Properties.NewsType.`in`(channelsForDB), CBNewsDao.Properties.Isin.eq(isin))
        else
            queryBuilder.where(CBNewsDao.Properties.NewsType.`in`(channelsForDB))
        return queryBuilder
    }

    private fun newsTypeWhereConditionWithoutNtv(queryBuilder: QueryBuilder<CBNews>,
                                                 isin: String?): QueryBuilder<CBNews> {

        val channelsForDB = CBNewsChannel.getDefault(preferenceStorage).channelsForDB
        if (channelsForDB.isEmpty())
            return queryBuilder

        // Removing "ntv-videos" from the channel list leaves only the other channels in the IN
        // condition below.
        if (channelsForDB.contains("ntv-videos")) {
            channelsForDB.remove("ntv-videos")
        }

        if (!StringUtils.isEmpty(isin))
            queryBuilder.where(CBNewsDao.Properties.NewsType.`in`(channelsForDB), CBNewsDao.Properties.Isin.eq(isin))
        else
            queryBuilder.where(CBNewsDao.Properties.NewsType.`in`(channelsForDB))
        return queryBuilder
    }

    /**
     * This method will delete all news with the news type "ntv-videos".
     */
    override fun deleteNtvNews() {

        // Applies to every row of this database with type "ntv-videos", whatever its ISIN or
        // channel setting; the rows are loaded first and then deleted in a single transaction.
        val cbMasterDao = mMasterDao!!

        val daoSession = cbMasterDao
                .newSession()
        val cbNewsDao = daoSession
                .cbNewsDao

        val queryBuilder = cbNewsDao!!.queryBuilder()

        queryBuilder.where(CBNewsDao.Properties.NewsType.eq("ntv-videos"))

        val deletingNewsList = queryBuilder
                .build()
                .list()

        cbNewsDao.deleteInTx(deletingNewsList)

        daoSession.clear()
    }

    override fun getLastPubDate(isin: String): String {

        val cbMasterDao = mMasterDao!!

        val daoSession = cbMasterDao
                .newSession()
        val cbNewsDao = daoSession
                .cbNewsDao
        val queryBuilder = cbNewsDao!!.queryBuilder()
        // Ascending order with limit 1 picks the row with the smallest publishDate among non-NTV
        // channels.
        newsTypeWhereConditionWithoutNtv(queryBuilder, isin).orderAsc(CBNewsDao.Properties.PublishDate
        )
        queryBuilder.limit(1)

        var sortedNewsList = queryBuilder
                .build()
                .list()
        var lastPubDate: String? = null

        if (sortedNewsList.isNotEmpty()) {
            // Formats in Berlin time as 14 digits, for example "20240131235959" for 31 January at
            // 23:59:59.
            lastPubDate = CCDateFormatter.formatMillisInBerlin(
                    sortedNewsList[0].publishDate,
                    "yyyyMMddHHmmss"
            )
        }

        daoSession.clear()

        // When no row matched, lastPubDate is still null and toString() returns the four-letter
        // string "null" rather than an empty value.
        return lastPubDate.toString()
    }

    override fun getNews(limit: Int?, offset: Int?, isin: String?): List<CBNews> {

        val cbMasterDao = mMasterDao!!

        val daoSession = cbMasterDao
                .newSession()
        val cbNewsDao = daoSession
                .cbNewsDao

        val queryBuilder = cbNewsDao!!.queryBuilder()
        // Newest first, so limit and offset page from the latest news backwards.
        newsTypeWhereCondition(queryBuilder, isin).orderDesc(CBNewsDao.Properties.PublishDate)

        // Limit and offset are applied only when given; for example limit 20 and offset 40 return
        // the 41st to 60th newest matching rows.
        if (null != limit) {
            queryBuilder.limit(limit)
        }
        if (null != offset) {
            queryBuilder.offset(offset)
        }

        val sortedNewsList = queryBuilder
                .build()
                .list()

        daoSession.clear()

        return sortedNewsList
    }

    override fun getUniqueKeys(): List<Int> {

        val cbMasterDao = mMasterDao!!

        val daoSession = cbMasterDao
                .newSession()

        val cbNewsDao = daoSession
                .cbNewsDao

        // Reads every row regardless of channel or ISIN; the !! below throws if any stored row has
        // a null uniqueKey.
        val cbNewsList = cbNewsDao!!.queryBuilder().build().list()

        val uniqueKeyList = ArrayList<Int>()

        for (cbNews in cbNewsList) {

            uniqueKeyList.add(cbNews.uniqueKey!!)
        }

        return uniqueKeyList
    }

    override fun insertCategoriesNews(categories: List<CBNewsCategory>) {

        val cbMasterDao = mMasterDao!!

        val daoSession = cbMasterDao
                .newSession()

        // All categories are inserted in one transaction, so a failure stores none of them.
        daoSession.cbNewsCategoryDao.insertInTx(categories)

        daoSession.clear()
    }

    override fun insertNews(news: List<CBNews>) {

        val cbMasterDao = mMasterDao!!

        val daoSession = cbMasterDao
                .newSession()
        val cbNewsDao = daoSession
                .cbNewsDao
        cbNewsDao!!.insertInTx(news)

        daoSession.clear()
    }

    override fun limitDatabaseToASizeOf100Entries(isin: String) {

        val cbMasterDao = mMasterDao!!
        val daoSession = cbMasterDao
                .newSession()
        val cbNewsDao = daoSession
                .cbNewsDao

        val channelsToBeDeletedForDB = CBNewsChannel.getDefault(preferenceStorage)
                .deletedChannelsForDB
        // Rows of channels the user has removed; they are appended after the current-channel rows,
        // so they are the first to fall past the limit.
        var deletingNewsList: MutableList<CBNews>? = null

        if (!channelsToBeDeletedForDB.isEmpty()) {
            val queryBuilderDeletedChannels = cbNewsDao!!.queryBuilder()

            if (!StringUtils.isEmpty(isin))
                queryBuilderDeletedChannels.where(CBNewsDao.Properties.NewsType.`in`(channelsToBeDeletedForDB), CBNewsDao.Properties.Isin.like(isin))
            else
                queryBuilderDeletedChannels.where(CBNewsDao.Properties.NewsType.`in`(channelsToBeDeletedForDB))

            queryBuilderDeletedChannels.orderDesc(CBNewsDao.Properties.PublishDate)
            deletingNewsList = queryBuilderDeletedChannels.build().list()
        }

        // Rows of the current channels, newest first, placed at the front of the combined list.
        val queryBuilder = cbNewsDao!!.queryBuilder()
        newsTypeWhereCondition(queryBuilder, isin).orderDesc(CBNewsDao.Properties.PublishDate)
        val sortedNewsList = queryBuilder.build().list()

        val allNewsList = ArrayList<CBNews>()
        allNewsList.addAll(sortedNewsList)
        if (deletingNewsList != null) {
            allNewsList.addAll(deletingNewsList)
        }

        // Reused as the delete queue and reset to an empty list, so deleteInTx always gets a
        // non-null list, empty when 100 or fewer rows exist.
        deletingNewsList = ArrayList()
        if (allNewsList.isNotEmpty()) {
            val totalListEntries = allNewsList.size
            val newsLimit = 100
            // For example, 90 current plus 25 removed-channel rows give 115 entries and the 15
            // removed-channel rows go; 130 current plus 10 removed give 140 and the 30 oldest
            // current rows and all 10 removed-channel rows go. With 100 or fewer entries, even
            // removed-channel rows are kept.
            if (allNewsList.size > newsLimit) {
                // Indices 100 to the end are queued. For example, 130 rows delete 30 and keep
                // indices 0 to 99.
                for (i in totalListEntries - 1 downTo newsLimit) {
                    deletingNewsList!!.add(allNewsList[i])
                }
            }
        }
        cbNewsDao.deleteInTx(deletingNewsList)

        daoSession.clear()
    }

    companion object {

        private var sGeneralNewsInstance: CBNewsDaoServiceImpl? = null
        private var sISINNewsInstance: CBNewsDaoServiceImpl? = null

        /**
         * Both singletons are created on the first call whatever isinSpecific is; later calls
         * return the stored instances and ignore the preferenceStorage argument.
         */
        fun getInstance(isinSpecific: Boolean, preferenceStorage: PreferenceStorage): CBNewsDaoService {

            if (null == sGeneralNewsInstance) {

                sGeneralNewsInstance = CBNewsDaoServiceImpl(preferenceStorage)
                sGeneralNewsInstance!!.mHelper = CBMasterDao
                        .OpenHelper(
                                ApplicationContextHolder.context,
                                sGeneralNewsInstance!!.dbNameGeneralNews, null
                        )
                sGeneralNewsInstance!!.mMasterDao = CBMasterDao(
                        sGeneralNewsInstance!!.mHelper!!.writableDatabase
                )

                // The tables are dropped and recreated when the instance is first created
                sGeneralNewsInstance!!.mDb = sGeneralNewsInstance!!.mHelper!!.writableDatabase
                // Dropping with true skips missing tables and creating with true skips existing
                // ones, so the first call always ends with empty tables.
                CBNewsDao.dropTable(sGeneralNewsInstance!!.mDb!!, true)
                CBNewsCategoryDao.dropTable(sGeneralNewsInstance!!.mDb!!, true)
                CBNewsDao.createTable(sGeneralNewsInstance!!.mDb!!, true)
                CBNewsCategoryDao.createTable(sGeneralNewsInstance!!.mDb!!, true)
            }

            if (null == sISINNewsInstance) {

                sISINNewsInstance = CBNewsDaoServiceImpl(preferenceStorage)
                sISINNewsInstance!!.mHelper = CBMasterDao
                        .OpenHelper(
                                ApplicationContextHolder.context,
                                sISINNewsInstance!!.dbNameIsinSpecific, null
                        )
                sISINNewsInstance!!.mMasterDao = CBMasterDao(
                        sISINNewsInstance!!.mHelper!!.writableDatabase
                )

                sISINNewsInstance!!.mDb = sISINNewsInstance!!.mHelper!!.writableDatabase
                CBNewsDao.dropTable(sISINNewsInstance!!.mDb!!, true)
                CBNewsCategoryDao.dropTable(sISINNewsInstance!!.mDb!!, true)
                CBNewsDao.createTable(sISINNewsInstance!!.mDb!!, true)
                CBNewsCategoryDao.createTable(sISINNewsInstance!!.mDb!!, true)
            }

            var newsInstance: CBNewsDaoServiceImpl? = null
            // true selects the ISIN database, false the general one; both are non-null here
            // because the blocks above filled them.
            newsInstance = if (isinSpecific) {
                sISINNewsInstance
            } else {
                sGeneralNewsInstance
            }
            return newsInstance!!
        }
    }
}
