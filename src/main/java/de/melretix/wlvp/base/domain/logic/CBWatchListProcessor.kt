package de.melretix.wlvp.base.domain.logic

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBGsonHelper
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.marketdata.v2.service.response.watchlistwidget.WatchlistResponse
import de.melretix.wlvp.base.R
import de.melretix.wlvp.base.domain.models.CBWatchListSecuritiesFile
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompact
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataSecurityResponseBm
import de.melretix.wlvp.base.mapper.response.LocalWatchlistFileMapper
import de.melretix.wlvp.base.mapper.response.WatchListItemMapper
import de.melretix.wlvp.base.mapper.response.WatchlistCompactResponseMapper
import de.melretix.wlvp.base.mapper.response.WatchlistItemToInitDataMapper
import de.melretix.wlvp.base.model.business.response.WatchlistInqResponseBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.utils.CBWatchlistUtils
import org.apache.commons.lang.StringUtils

/**
 * This class holds all business logic around the watch list and its items.
 */
object CBWatchListProcessor {

    /**
     * Maps a watch list item bm.
     *
     * @param watchlistId - id of the watch list the item belongs to.
     *
     * @param watchListItemBm - watch list item bm coming from inq response.
     *
     * @param mapper - mapper to use
     *
     * @return CBWatchListItem - mapped watch list item.
     */
    private fun mapItem(
            watchlistId: Long,
            watchListItemBm: WatchlistItemBm,
            mapper: WatchListItemMapper
    ): CBWatchListItem {
        val item = mapper.transform(watchListItemBm)
        // The mapper does not set the watch list id, so it is copied from the response and every
        // item of one response shares it.
        item.watchListId = watchlistId
        return item
    }

    /**
     * Converts a watch list inq response into several items.
     *
     * @param watchlistInqResponseBm - response from backend.
     * @return partial initData and corresponding watch list items.
     */
    @SuppressWarnings("Deprecation")
    fun toItemsAndInitData(watchlistInqResponseBm: WatchlistInqResponseBm):
            Pair<List<CBWatchListItem>, WatchlistInitDataResponseBm> {
        val watchlistItemToInitDataMapper = WatchlistItemToInitDataMapper()
        val securities = ArrayList<WatchlistInitDataSecurityResponseBm>()
        val items = ArrayList<CBWatchListItem>()
        // If items is null, both lists stay empty. Items and securities are added in the same
        // pass, so index i in each list refers to the same response entry.
        watchlistInqResponseBm.items?.forEach {
            // map the individual list item
            items.add(mapItem(watchlistInqResponseBm.watchlistId, it, WatchListItemMapper))
            securities.add(watchlistItemToInitDataMapper.transform(it))
        }

        // Only the securities are filled here; the other two fields stay null, which is why the
        // doc calls this partial init data.
        val data = WatchlistInitDataResponseBm(securities, null, null)
        return Pair(items, data)
    }

    /**
     * Converts a watch list inq response into several items.
     *
     * @param watchlistInqResponseBm - response from backend.
     * @return corresponding watch list items.
     */
    @SuppressWarnings("Deprecation")
    fun toWatchListItems(
            watchlistInqResponseBm: WatchlistInqResponseBm
    ): List<CBWatchListItem> =
            watchlistInqResponseBm.items?.map {
                // A null items list yields an empty list rather than null.
                mapItem(watchlistInqResponseBm.watchlistId, it, WatchListItemMapper)
            } ?: emptyList()

    /**
     * Returns watch list items from local data storage.
     *
     * @return List<WatchlistItemBm> found in the local file.
     */
    @SuppressWarnings("Deprecation")
    fun loadLocalItems(): List<WatchlistItemBm> =
            CBWatchListSecuritiesFile.getInstance().records.map {
                LocalWatchlistFileMapper.transform(it)
            }

    /**
     * Returns watch list items from local data storage.
     *
     * @return List<CBWatchListItem> found in the local file.
     */
    @SuppressWarnings("Deprecation")
    @Deprecated("Watchlist files removed since release M 18")
    fun loadLocalWatchListItems(): List<CBWatchListItem> {
        val watchListSecurityList = CBWatchListSecuritiesFile
                .getInstance()
                .records
        val otherWatchListItemList = ArrayList< CBWatchListItem>(watchListSecurityList.size)
        if(!watchListSecurityList.isEmpty()) {
            watchListSecurityList.forEach { otherWatchListSecurity  ->

                val otherWatchListItem = CBWatchListItem()

                // -1 is the id createDefaultWatchLists gives the watch list without folder, so
                // locally stored items end up in that list.
                otherWatchListItem.watchListId = -1

                // The code type is chosen by precedence: idNotation, then WKN, then ISIN.
                // StringUtils.isEmpty treats null and "" alike. If all three are empty,
                // securityCode and securityCodeType keep the CBWatchListItem defaults.
                if(!StringUtils.isEmpty(otherWatchListSecurity.idNotation)) {
                    otherWatchListItem.securityCode = otherWatchListSecurity.idNotation
                    otherWatchListItem.securityCodeType = "ID_NOTATION"
                } else if(!StringUtils.isEmpty(otherWatchListSecurity.wkn)) {
                    otherWatchListItem.securityCode = otherWatchListSecurity.wkn
                    otherWatchListItem.securityCodeType = "WKN"
                } else if(!StringUtils.isEmpty(otherWatchListSecurity.isin)) {
                    otherWatchListItem.securityCode = otherWatchListSecurity.isin
                    otherWatchListItem.securityCodeType = "ISIN"
                }

                otherWatchListItem.stockExchangeId = otherWatchListSecurity.marketCode
                otherWatchListItem.purchaseQuotation =
                        CBWatchlistUtils.roundToDecimals(otherWatchListSecurity.purchaseQuotation)
                otherWatchListItem.feeAmount = otherWatchListSecurity.feeAmount.toDouble()
                otherWatchListItem.quantity =
                        CBWatchlistUtils.roundToDecimals(otherWatchListSecurity.quantity)

                otherWatchListItem.watchListItemId = otherWatchListSecurity.localWathlistItemId
                otherWatchListItemList.add(otherWatchListItem)
            }
        }
        return otherWatchListItemList
    }


    /**
     * Parses a basic watch list.
     * @param responseArray - byteArray with json coming from backend.
     * @return CBWLCompact - compact watch list.
     */
    fun parseCompact(responseArray: ByteArray?): CBWLCompact {
        val response = CBGsonHelper.fromBytes(responseArray, WatchlistResponse::class.java)
        val watchListCompact = WatchlistCompactResponseMapper().transform(response)
        return watchListCompact
    }

    /**
     * Creates default watch list objects.
     *
     * @return the default watchlist objects.
     */
    fun createDefaultWatchLists(): List<WatchlistBm> {
        val watchlistsBm = arrayListOf<WatchlistBm>()
        val watchListBm = WatchlistBm()
        watchListBm.watchListName =
            ApplicationContextHolder.context.getString(R.string.wlNameDefault)
        // -1L marks the watch list without folder; applyDefaultTitle finds it by this id.
        watchListBm.watchListId = -1L
        watchlistsBm.add(watchListBm)

        // add "other securities" if no authenticated user
        if (!CBLoginCredentials.isAuthenticated) {
            val otherSecurities = ApplicationContextHolder.context
                .getString(R.string.wlNameOtherSecurities)
            val otherSecuritiesBm = WatchlistBm(
                    watchListId = -18L,
                    watchListName = otherSecurities
            )
            watchlistsBm.add(otherSecuritiesBm)
        }
        return watchlistsBm
    }

    /**
     * Applies the default title to the watch list without folder.
     */
    fun applyDefaultTitle(watchLists: List<WatchlistBm>) {
        // Only the first list with id -1 is renamed, in place. Without such a list nothing
        // changes.
        val noFolder = watchLists.firstOrNull { it.watchListId == -1L }
        if (noFolder != null) {
            noFolder.watchListName =
                    ApplicationContextHolder.context.getString(R.string.wlNameDefault)
        }
    }
}
