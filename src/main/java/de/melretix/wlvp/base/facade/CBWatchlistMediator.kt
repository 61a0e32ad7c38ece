package de.melretix.wlvp.base.facade

import de.melretix.core.AuthenticationListener
import de.melretix.core.eventbus.events.CBWLAppWidgetEvent
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import de.melretix.wlvp.base.model.business.response.ExchangeRateBm
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.utils.MaxCapacityException
import kotlinx.coroutines.flow.Flow

/**
 * Facade between watchlist screens and the watchlist data layer; implementations also receive
 * authentication callbacks through AuthenticationListener. Failures arrive in two styles: some
 * methods return ResultData, others throw ErrorResponseBm or MaxCapacityException, so callers must
 * handle both.
 */
interface CBWatchlistMediator : AuthenticationListener {
    /**
     * Stores the sender of the component, so it gets the watchlist events
     *
     * @param component the component to register
     * @param sender the sender to be notified for the concerned component
     */
    fun registerComponent(component: CBMarketDataConst.COMPONENT, sender: Any)

    /**
     * notifies all registered callbacks of a particular view about the new received items
     *
     * @param oldItem the old observed items
     * @param fullSize if the payload is full or incremental
     */
    fun notifyItemsChanged(
        oldItem: List<Any>,
        fullSize: Boolean
    )

    /**
     * Not a suspend function, unlike the other item operations, so it can be called outside a
     * coroutine.
     */
    fun setItems(items: List<WatchlistItemBm>)

    /**
     * Drops the stored sender of the component, so it no longer gets watchlist events
     *
     * @param component CBMarketDataConst.Component to unregister
     */
    fun unregisterComponent(component: CBMarketDataConst.COMPONENT)

    /**
     * create the watchlist
     *
     * @param name watchlist name
     */
    @Throws(ErrorResponseBm::class)
    suspend fun createWatchlist(name: String): Long

    /**
     * rename the watchlist
     *
     * @param name watchlist name
     */
    suspend fun renameWatchlist(watchlistId: Long, name: String): ResultData<Unit>

    /**
     * fetches the account balances
     */
    suspend fun fetchAccountBalances(accountId: Long): ResultData<List<WatchlistAccountBalanceBm>>

    /**
     * updates the account balances
     *
     */
    suspend fun updateAccountBalances(accountId: Long, updatedBalances: List<WatchlistAccountBalanceBm>): ResultData<Unit>

    /**
     * find the watchlist
     * @param watchlistId the id of the watchlist
     */
    fun findWatchlist(watchlistId: Long?): WatchlistBm?

    /**
     * Clears the cached watchlists, so the next fetch loads them again
     */
    fun clearWatchlistCache()

    /**
     * returns watchlist without market data
     * @param realTimeRequest
     */
    suspend fun fetchWatchlists(realTimeRequest: Boolean): List<WatchlistBm>?

    /**
     * @return the update event responsible for the Watchlist app widget
     */
    suspend fun fetchAppWidgetEvent(watchlistId: Long?): CBWLAppWidgetEvent

    /**
     * subscribes items and return immediately a list of items
     *
     * @param request items request bm
     */
    suspend fun subscribeItems(request: WatchlistItemRequestBm, subscriber: WatchlistItemsSubscriber)

    /**
     * @param request observe return items of a certain watchlist
     */
    suspend fun observeItems(request: WatchlistItemRequestBm): Flow<List<WatchlistItemBm>>

    /**
     * @return items of list
     */
    suspend fun loadItems(): List<WatchlistItemBm>

    /**
     * Fetch exchange rates
     */
    suspend fun fetchExchangeRates(): ResultData<List<ExchangeRateBm>>

    /**
     * Function to check if the local watchlist file holds no records.
     */
    fun isLocalWatchlistEmpty(): Boolean

    /**
     * adds item to list
     */
    @Throws(MaxCapacityException::class)
    suspend fun addItem(item: WatchlistItemBm): Long?

    /**
     * updates item
     */
    suspend fun updateItem(item: WatchlistItemBm): ResultData<Unit>

    /**
     * Unlike updateItem this returns no ResultData, so the caller cannot tell from the result
     * whether the refresh succeeded.
     */
    suspend fun refreshItem(item: WatchlistItemBm)

    /**
     * saves the edited item in the local watchlist
     */
    suspend fun saveItem(item: WatchlistItemBm)

    /**
     * removes item from list
     */
    suspend fun removeItem(item: WatchlistItemBm): ResultData<Unit>

    /**
     * clears the mediator cached items from the memory
     */
    fun clearItems()

    /**
     * Separate from clearItems and clearWatchlistCache, and not a suspend function.
     */
    fun reset()

    /**
     * @param request delete watchlist by given request
     * @return watchlistId if delete request worked
     */
    suspend fun deleteItems(request: WatchlistDeleteRequestBm): ResultData<Long>

    /**
     * Export watchlist
     */
    @Throws(ErrorResponseBm::class)
    suspend fun exportWatchlist(request: WatchlistExportRequestBm): WatchlistExportResponseBm

    /**
     * Export watchlist
     */
    @Throws(ErrorResponseBm::class)
    suspend fun exportWemoWatchlist(request: WatchlistExportRequestBm): WatchlistExportResponseBm

    /**
     * Conversion Temporary watchlist item to watchlist
     *  @param items items for add to watchlist
     *  @param listId id of list to be added
     */
    @Throws(ErrorResponseBm::class)
    suspend fun saveItemsToList(items: List<WatchlistItemBm>, listId: Long)

    /**
     * add one item to watchlist
     *  @param item item for add to watchlist
     *  @param listId the list id for add new item
     */
    @Throws(ErrorResponseBm::class)
    suspend fun addItemToList(item: WatchlistItemBm, listId: Long): Long?

    @Deprecated("legacy", ReplaceWith("addLegacyItem", ))
    @Throws(MaxCapacityException::class)
    fun addLegacyItem(item: CBWatchListItem)

    /**
     * The legacy variants take CBWatchListItem instead of WatchlistItemBm; update and delete
     * report failure through ResultData rather than by throwing.
     */
    @Deprecated("legacy", ReplaceWith("updateLegacyItem", ))
    suspend fun updateLegacyItem(item: CBWatchListItem): ResultData<Unit>
    @Deprecated("legacy", ReplaceWith("deleteLegacyItem", ))
    suspend fun deleteLegacyItem(item: CBWatchListItem): ResultData<Unit>

    /**
     * Throws ErrorResponseBm and returns a nullable Long, the same contract as addItemToList.
     */
    @Deprecated("legacy", ReplaceWith("addLegacyItemToList", ))
    @Throws(ErrorResponseBm::class)
    suspend fun addLegacyItemToList(item:  CBWatchListItem, listId: Long): Long?

}
