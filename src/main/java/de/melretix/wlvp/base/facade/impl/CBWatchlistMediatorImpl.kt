/*
 * Keeps watchlists, their items and the items' live prices behind one facade. It caches lists
 * fetched from the remote watchlist service and mirrors the local watchlist in a securities file
 * capped at 150 records. It feeds item prices to subscribers through the market data mediator.
 * Every change to the local list here ends in setItems or addItemToFile, which rewrite or append
 * records and then save. subscribeItems reads only the watchlist cache, so fetchWatchlists must
 * fill it first; clearItems stops the handler that subscribeItems stores.
 */
package de.melretix.wlvp.base.facade.impl

import com.google.common.collect.Maps
import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CBWLAppWidgetEvent
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.orZero
import de.melretix.core.utilities.replaceIf
import de.melretix.module.CCAuthenticationManager
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst.COMPONENT
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams.PARAMETER
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import de.melretix.wlvp.base.domain.handlers.CBWLItemsHandler
import de.melretix.wlvp.base.domain.logic.CBWatchListProcessor
import de.melretix.wlvp.base.domain.models.CBWatchListSecuritiesFile
import de.melretix.wlvp.base.domain.models.CBWatchlistFile
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists
import de.melretix.wlvp.base.domain.models.events.CBWatchListItemEvent
import de.melretix.wlvp.base.domain.models.events.CBWatchlistError
import de.melretix.wlvp.base.domain.models.events.CBWatchlistItemErrorEvent
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.facade.CBWatchlistMediator
import de.melretix.wlvp.base.facade.WatchlistItemsSubscriber
import de.melretix.wlvp.base.mapper.response.WatchListItemMapper
import de.melretix.wlvp.base.mapper.response.WatchlistItemBmMapper
import de.melretix.wlvp.base.mapper.response.WatchlistItemCalculationMapper
import de.melretix.wlvp.base.mapper.response.WatchlistItemFromInitMapper
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.service.WatchlisExportService
import de.melretix.wlvp.base.service.WatchlistItemInitDataService
import de.melretix.wlvp.base.service.WatchlistOperationsService
import de.melretix.wlvp.base.service.WatchlistService
import de.melretix.wlvp.base.service.WlvpServiceFactory
import de.melretix.wlvp.base.utils.CBWatchlistUtils
import de.melretix.wlvp.base.utils.MaxCapacityException
import java.lang.ref.WeakReference
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object CBWatchlistMediatorImpl : CBWatchlistMediator {

    /**
     * Shared local record file; fetchAppWidgetEvent builds its price request from these records.
     */
    private val securitiesFile: CBWatchListSecuritiesFile =
        CBWatchListSecuritiesFile.getInstance()
    private val marketDataMediator: CBMarketDataMediator =
        CBMarketDataMediatorImpl.getInstance()

    /**
     * Senders per component, held weakly so this map does not keep them alive; get() yields null
     * once a sender has been collected.
     */
    private val componentSenders: HashMap<CBMarketDataConst.COMPONENT, WeakReference<Any?>> =
        HashMap()
    /**
     * Also used by WatchListWidgetDataCallback to parse compact responses.
     */
    internal val watchListProcessor: CBWatchListProcessor = CBWatchListProcessor
    /**
     * Keyed by remote watchlist id; a LinkedHashMap keeps fetch order, which the cache hit in
     * fetchWatchlists returns unchanged.
     */
    private val watchlistCache: LinkedHashMap<Long?, WatchlistBm> = LinkedHashMap()
    private val watchlistService: WatchlistService = WlvpServiceFactory.watchlistService
    private val operationsService: WatchlistOperationsService =
        WlvpServiceFactory.watchlistOperationsService
    private val exportService: WatchlisExportService = WlvpServiceFactory.watchlistExportService
    private val initDataService: WatchlistItemInitDataService =
        WlvpServiceFactory.watchlistItemInitService
    /**
     * Also used by WatchListWidgetDataCallback to post widget results.
     */
    internal val eventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()
    /**
     * Active item handlers by component, written when item loading starts and emptied by
     * clearItems; only WATCHLIST_ITEM is used in this object.
     */
    private val unsubscribers: MutableMap<CBMarketDataConst.COMPONENT, CBMarketDataMediatorImpl.Unsubscriber> =
        Maps.newConcurrentMap()

    /**
     * Runs once, when the object is first accessed, so onLogOut can clear the cache from then on.
     */
    init {
        registerAuthListener()
    }

    private fun registerAuthListener() {
        CCAuthenticationManager.defaultManager.addSecuredListener(this)
    }

    private fun cacheWatchlists(watchlists: List<WatchlistBm>) {
        watchlists.forEach {
            watchlistCache[it.watchListId] = it
        }
    }

    /**
     * A missing idNotation, isin or wkn is filled from securityCode only when securityCodeType
     * names that field, otherwise it becomes an empty string: isin null, type "ISIN", code X gives
     * isin X, while type "WKN" leaves isin empty. A missing purchase date becomes today as
     * yyyy-MM-dd.
     */
    private fun WatchlistItemBm.toWatchlistFile(localId: Long): CBWatchlistFile {
        val idNotation = this.idNotation ?: if (securityCodeType == "ID_NOTATION") securityCode else this.idNotation
        return CBWatchlistFile(
            localWathlistItemId = localId,
            idNotation = idNotation ?: "",
            quantity = securityNominalAmount.toFloat(),
            purchaseQuotation = buyPrice.toFloat(),
            feeAmount = feeAmount.toFloat(),
            purchaseDate = purchaseDate
                ?: CCDateFormatter.formatMillisInDefaultZone(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                ),
            marketCode = stockExchangeId ?: "",
            conversionRate = buyExchangeRate.toDouble(),
            isin = (isin ?: if (securityCodeType == "ISIN") securityCode else isin) ?: "",
            wkn = (wkn ?: if (securityCodeType == "WKN") securityCode else wkn) ?: ""
        )
    }

    /**
     * Posts one watchlist event per registered sender, passing null for a sender whose reference
     * was cleared.
     */
    private fun releaseSenders() {
        componentSenders.entries.forEach {
            CBWatchlistUtils.postWatchlistEvent(it.value.get())
        }
    }

    /**
     * Either tells the subscriber the list has no items or starts a CBWLItemsHandler that delivers
     * items and prices; a new handler replaces any earlier one under WATCHLIST_ITEM.
     */
    private fun handleWatchlistItems(
        itemsSubscriber: WatchlistItemsSubscriber,
        watchList: WatchlistBm,
        items: List<CBWatchListItem>?,
        initData: WatchlistInitDataResponseBm?
    ) {
        // Null or empty items: reset the list, send an unhandled item event for this list id,
        // notify registered senders and stop without a handler.
        if (items.isNullOrEmpty()) {
            watchList.reset()
            CBWatchListItemEvent(
                1,
                watchList.watchListId
            ).also { event ->
                event.handled = false
                itemsSubscriber.onItemEvent(event)
            }
            releaseSenders()
            return
        }
        // Without init data the prices are requested from the market data service
        if (initData == null) {
            // The handler is stored before the request starts, so clearItems can
            // stop it.
            CBWLItemsHandler(itemsSubscriber, watchList, items, componentSenders, null)
                .also {
                    unsubscribers[COMPONENT.WATCHLIST_ITEM] = it
                    marketDataMediator.requestMarketData(
                        COMPONENT.WATCHLIST_ITEM,
                        it.getMarketDataParams(),
                        it
                    )
                }
        } else {
            // Init data is passed straight to the handler and no market data request is started
            // here.
            CBWLItemsHandler(itemsSubscriber, watchList, items, componentSenders, initData)
                .also {
                    unsubscribers[COMPONENT.WATCHLIST_ITEM] = it
                }
        }
    }

    /**
     * New local id is the highest existing id plus one, with null ids counted as 0: records 3 and
     * 7 give 8, an empty file gives 1. Ids freed by deletions are not reused, and the purchase
     * date is always today.
     */
    @Throws(MaxCapacityException::class)
    private fun addItemToFile(itemBm: WatchlistItemBm): Long {
        val securitiesFile = CBWatchListSecuritiesFile.getInstance()
        // The local file holds at most 150 entries
        if (securitiesFile.records.size >= 150) throw MaxCapacityException()
        val localId =
            if (securitiesFile.records.isEmpty())
                1L
            else securitiesFile.records.maxOf { it.localWathlistItemId ?: 0L } + 1L
        val idNotation = itemBm.idNotation ?: ""
        val file = CBWatchlistFile(
            localWathlistItemId = localId,
            idNotation = idNotation,
            quantity = itemBm.securityNominalAmount.toFloat(),
            purchaseQuotation = itemBm.buyPrice.toFloat(),
            feeAmount = itemBm.feeAmount.toFloat(),
            conversionRate = itemBm.buyExchangeRate.toDouble(),
            marketCode = itemBm.stockExchangeId ?: "",
            isin = itemBm.isin ?: "",
            wkn = itemBm.wkn ?: "",
            purchaseDate = CCDateFormatter.formatMillisInDefaultZone(
                System.currentTimeMillis(),
                "yyyy-MM-dd"
            )
        )
        securitiesFile.records.add(file)
        securitiesFile.saveRecords()
        return localId
    }

    /**
     * The cache is returned only when forceNew is true, the cache has entries and the user is
     * logged in; every other call clears and rebuilds it. Logged-out users get default lists, and
     * a null service result or a caught service exception also falls back to default lists.
     */
    override suspend fun fetchWatchlists(forceNew: Boolean): List<WatchlistBm> {
        if (forceNew && watchlistCache.isNotEmpty() && CBLoginCredentials.isAuthenticated) {
            return watchlistCache.values.toList()
        }
        clearWatchlistCache()
        return if (!CBLoginCredentials.isAuthenticated) {
            watchListProcessor.createDefaultWatchLists().also {
                cacheWatchlists(it)
            }
        } else {
            try {
                val watchLists = watchlistService.fetchWatchlists()
                    ?: watchListProcessor.createDefaultWatchLists()
                watchListProcessor.applyDefaultTitle(watchLists)
                cacheWatchlists(watchLists)
                watchLists
            } catch (e: Exception) {
                watchListProcessor.createDefaultWatchLists().also {
                    cacheWatchlists(it)
                }
            }
        }
    }

    /**
     * Replaces the whole local file: clears it, numbers the items 1 to n in list order and saves
     * once at the end, so three items get ids 1, 2 and 3 whatever ids they had before.
     */
    override fun setItems(watchListItems: List<WatchlistItemBm>) {
        val securitiesFile = CBWatchListSecuritiesFile.getInstance()
        securitiesFile.clear()
        watchListItems.forEachIndexed { index, it ->
            val file = it.toWatchlistFile(index.toLong() + 1L)
            securitiesFile.records.add(file)
        }
        securitiesFile.saveRecords()
    }

    /**
     * Fills the item from server init data before storing it: exchange rate becomes 1 and price
     * zero when absent. first() throws NoSuchElementException if no securities come back, and
     * MaxCapacityException comes from addItemToFile when the file is full.
     */
    @Throws(MaxCapacityException::class)
    override suspend fun addItem(watchlistItem: WatchlistItemBm): Long {
        val initData =
            initDataService.initWatchlistItemData(listOf(watchlistItem))
        val securityData = initData.securities.first()

        watchlistItem.buyExchangeRate = securityData.conversionRate ?: BigDecimal.ONE
        watchlistItem.buyPrice = securityData.price.orZero()
        watchlistItem.idNotation = securityData.idNotation
        watchlistItem.stockExchangeId = securityData.stockExchangeId
        watchlistItem.isin = securityData.isin
        watchlistItem.wkn = securityData.wkn

        return addItemToFile(watchlistItem)
    }

    /**
     * A later registration for the same component replaces the earlier sender.
     */
    override fun registerComponent(component: COMPONENT, sender: Any) {
        componentSenders[component] = WeakReference(sender)
    }

    /**
     * Turns the callback-based request over all local records into a suspend call. Exactly one
     * callback may resume the continuation; a second resume would throw IllegalStateException.
     */
    override suspend fun fetchAppWidgetEvent(widgetId: Long?) =
        suspendCoroutine<CBWLAppWidgetEvent> { continuation ->
            marketDataMediator.requestMarketData(
                COMPONENT.WATCHLIST_COMPACT,
                CBWatchlistUtils.toMarketDataParams(securitiesFile.records),
                object : CBMarketDataService.Callback {
                    // Error and timeout resume with the same CBWatchlistError, so callers cannot
                    // tell them apart.
                    override fun onFailWithError(p0: ByteArray?) {
                        continuation.resumeWithException(
                            CBWatchlistError(
                                "event_app_widget",
                                "no_data"
                            )
                        )
                    }

                    // The raw response bytes are parsed into compact items and returned inside the
                    // widget event.
                    override fun onSuccess(response: ByteArray?) {
                        watchListProcessor.parseCompact(response).also { items ->
                            continuation.resumeWith(
                                Result.success(
                                    CBWLAppWidgetEvent(
                                        "event_app_widget",
                                        items
                                    )
                                )
                            )
                        }
                    }

                    override fun onTimeout() {
                        continuation.resumeWithException(
                            CBWatchlistError(
                                "event_app_widget",
                                "no_data"
                            )
                        )
                    }
                }
            )
        }

    /**
     * Clearing here forces the next fetchWatchlists to rebuild, and until then subscribeItems
     * finds no lists.
     */
    override fun onLogOut() {
        clearWatchlistCache()
    }

    override fun onLogIn() {}

    /**
     * True only when the local file holds no records.
     */
    override fun isLocalWatchlistEmpty() =
        CBWatchListSecuritiesFile.getInstance().getRecordCount() == 0

    override fun clearWatchlistCache() {
        if (watchlistCache.isNotEmpty()) {
            watchlistCache.clear()
        }
    }

    @Throws(ErrorResponseBm::class)
    override suspend fun createWatchlist(name: String) =
        watchlistService.createWatchlist(name)

    override suspend fun removeItem(watchlistItem: WatchlistItemBm) =
        watchlistService.deleteWatchlistItem(WatchListItemMapper.transform(watchlistItem))

    override suspend fun updateItem(watchlistItem: WatchlistItemBm) =
        watchlistService.updateWatchlistItem(WatchListItemMapper.transform(watchlistItem))

    /**
     * Rewrites the local file from the list shown. Each element must be a CBWatchListItem or the
     * cast throws ClassCastException. When the pin state changed, items in the shared addedItems
     * list are left out before writing.
     */
    override fun notifyItemsChanged(watchListItems: List<Any>, isPinChanged: Boolean) {
        watchListItems
            .asSequence()
            .map { it as CBWatchListItem }
            .toList()
            .also { newList ->
                val toggledList = newList.toMutableList()

                if (isPinChanged)
                    CBWatchlistModifyTempLists.sharedInstance.addedItems.forEach {
                        toggledList.remove(it)
                    }

                toggledList
                    .asSequence()
                    .map { WatchlistItemBmMapper.transform(it) }
                    .toList()
                    .also { setItems(it) }
            }
    }

    override fun unregisterComponent(component: COMPONENT) {
        if (componentSenders[component] != null) {
            componentSenders.remove(component)
        }
    }

    override suspend fun updateLegacyItem(item: CBWatchListItem): ResultData<Unit> =
        watchlistService.updateWatchlistItem(item)

    /**
     * Emits the items merged with init data first, then a recalculated list on each price update.
     * Watchlist -1 reads local items, others come from the service; an empty result sends one
     * empty list and closes.
     */
    override suspend fun observeItems(watchlistItemRequestBm: WatchlistItemRequestBm) =
        channelFlow<List<WatchlistItemBm>> {
            var watchListItems: List<WatchlistItemBm> = if (watchlistItemRequestBm.watchlistId == -1L) {
                watchListProcessor.loadLocalItems()
            } else {
                val response = watchlistService.fetchWatchlistItems(watchlistItemRequestBm)
                response?.items ?: listOf()
            }

            if (watchListItems.isEmpty()) {
                send(listOf())
                close()
                return@channelFlow
            }

            // Tags each item with the requested id, -1 included for local items.
            watchListItems.forEach {
                it.watchlistId = watchlistItemRequestBm.watchlistId
            }

            val initData = initDataService.initWatchlistItemData(watchListItems)

            watchListItems = WatchlistItemFromInitMapper(watchListItems).transform(initData)

            send(watchListItems)

            // One subscription per distinct code, code type and exchange, each asked for by
            // idNotation with type ID_NOTATION; two holdings of the same security share one
            // subscription.
            watchListItems.distinctBy { listOf(it.securityCode, it.securityCodeType, it.stockExchangeId) }
                .map { it.idNotation }
                .map {
                    CBMarketDataParams().apply {
                        put(PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION")
                        put(PARAMETER.SECURITY_CODE, it)
                    }
                }
                .run {
                    // The price flow is collected in a coroutine under the producer's job, so the
                    // channel stays open for updates until the collector cancels.
                    marketDataMediator.subscribePrice(
                        COMPONENT.WATCHLIST_ITEM,
                        this
                    )
                }
                .onEach { prices ->
                    watchListItems = WatchlistItemCalculationMapper(watchListItems).transform(prices)
                    // Each update is applied to the last emitted list, and the result replaces it
                    // for the next update.
                    send(watchListItems)
                }
                .launchIn(CoroutineScope(coroutineContext))
        }

    /**
     * Works only for lists already in the cache; an unknown id returns without calling the
     * subscriber.
     */
    override suspend fun subscribeItems(
        request: WatchlistItemRequestBm,
        subscriber: WatchlistItemsSubscriber
    ) {
        val watchlist = watchlistCache[request.watchlistId] ?: return

        // Watchlist -18 gets no items, watchlist -1 takes its items from local storage
        when (watchlist.watchListId) {
            -18L -> {
                return
            }
            -1L -> {
                handleWatchlistItems(
                    itemsSubscriber = subscriber,
                    watchList = watchlist,
                    items = watchListProcessor.loadLocalWatchListItems(),
                    initData = null
                )
                return
            }
        }

        // With the WEMO toggle on, only items are handled and prices come from a market data
        // request; off, the response is split into items and init data. A null response or any
        // exception reports an item error for the requested id.
        try {
            val watchlistItems = watchlistService.fetchWatchlistItems(request)
            if (watchlistItems != null) {
                if (AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_WATCHLIST_SERVICE)) {
                    handleWatchlistItems(
                        itemsSubscriber = subscriber,
                        watchList = watchlist,
                        items = watchlistItems.run(watchListProcessor::toWatchListItems),
                        initData = null
                    )
                } else {
                    watchlistItems.run(watchListProcessor::toItemsAndInitData).also {
                        handleWatchlistItems(
                            itemsSubscriber = subscriber,
                            watchList = watchlist,
                            items = it.first,
                            initData = it.second
                        )
                    }
                }
            } else {
                subscriber.onItemError(CBWatchlistItemErrorEvent(request.watchlistId))
            }
        } catch (e: Exception) {
            subscriber.onItemError(CBWatchlistItemErrorEvent(request.watchlistId))
        }
    }

    /**
     * The stored handler is removed from the map, then told to unsubscribe; the mediator
     * unsubscribe runs even when no handler was stored.
     */
    override fun clearItems() {
        val component = COMPONENT.WATCHLIST_ITEM
        unsubscribers[component]?.also {
            unsubscribers.remove(component)
            it.doUnsubscribe()
        }
        marketDataMediator.unsubscribe(component)
    }

    /**
     * Maps the legacy item and stores it locally; the new local id is not returned.
     */
    @Throws(MaxCapacityException::class)
    override fun addLegacyItem(watchlistItem: CBWatchListItem) {
        watchlistItem
            .run(WatchlistItemBmMapper::transform)
            .let(::addItemToFile)
    }

    @Throws(ErrorResponseBm::class)
    override suspend fun addLegacyItemToList(
        item: CBWatchListItem,
        listId: Long
    ): Long =
        watchlistService.addWatchlistItem(item, listId)

    @Throws(ErrorResponseBm::class)
    override suspend fun addItemToList(
        watchlistItem: WatchlistItemBm,
        listId: Long
    ): Long =
        watchlistService.addWatchlistItem(WatchListItemMapper.transform(watchlistItem), listId)

    /**
     * Null when the cache is empty or holds no list with this id.
     */
    override fun findWatchlist(id: Long?) =
        if (watchlistCache.isNotEmpty()) {
            watchlistCache[id]
        } else null

    @Throws(ErrorResponseBm::class)
    override suspend fun exportWatchlist(bm: WatchlistExportRequestBm) =
        exportService.exportWatchlist(bm)

    /**
     * Removes the addedItems entries from the shared temp items list in place, then rewrites the
     * local file from what remains.
     */
    override fun reset() {
        CBWatchlistModifyTempLists.sharedInstance.apply {
            val items = this.items
            addedItems.forEach { items.remove(it) }
            items.map(WatchlistItemBmMapper::transform).also(::setItems)
        }
    }

    /**
     * Replaces the local item whose watchlistItemId matches, then rewrites the whole file through
     * setItems, which renumbers local ids.
     */
    override suspend fun refreshItem(watchListItem: WatchlistItemBm) {
        watchListProcessor.loadLocalItems()
            .replaceIf(watchListItem) { watchListItem.watchlistItemId == it.watchlistItemId }
            .toList()
            .also(::setItems)
    }

    /**
     * Saving is the same local rewrite as refreshing.
     */
    override suspend fun saveItem(watchListItem: WatchlistItemBm) = refreshItem(watchListItem)

    override suspend fun deleteLegacyItem(
        item: CBWatchListItem
    ): ResultData<Unit> =
        watchlistService.deleteWatchlistItem(item)

    override suspend fun fetchAccountBalances(watchListId: Long) =
        operationsService.getAccountBalances(watchListId)

    override suspend fun fetchExchangeRates() =
        operationsService.getExchangeRates()

    @Throws(ErrorResponseBm::class)
    override suspend fun exportWemoWatchlist(
        request: WatchlistExportRequestBm
    ) =
        exportService.exportWatchlist(request)

    /**
     * All items are mapped first, then sent to the service in one call.
     */
    @Throws(ErrorResponseBm::class)
    override suspend fun saveItemsToList(
        watchlistItems: List<WatchlistItemBm>,
        id: Long
    ) {
        watchlistItems
            .map(WatchListItemMapper::transform)
            .also {
                watchlistService.addWatchlistItems(it, id)
            }
    }

    /**
     * On success the returned value is the cache key removed, so the cache follows the server;
     * failures leave the cache as it was.
     */
    override suspend fun deleteItems(
        request: WatchlistDeleteRequestBm
    ) =
        watchlistService.deleteWatchlist(request)
            .also {
                (it as? ResultData.Success)?.also { success ->
                    watchlistCache.remove(success.value)
                }
            }

    override suspend fun updateAccountBalances(
        watchListId: Long,
        accountBalances: List<WatchlistAccountBalanceBm>
    ) =
        operationsService.updateAccountBalances(watchListId, accountBalances)

    override suspend fun renameWatchlist(watchList: Long, name: String) =
        watchlistService.updateWatchlist(watchList, name)

    /**
     * Reads the local list only, never the server.
     */
    override suspend fun loadItems(): List<WatchlistItemBm> =
        watchListProcessor.loadLocalItems()

}
