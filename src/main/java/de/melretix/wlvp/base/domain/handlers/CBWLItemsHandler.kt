/*
 * Turns a watchlist's items into market-data subscription parameters, removing duplicates and
 * capping them at 200 distinct securities. Once init data arrives, either in the constructor or as
 * JSON bytes in onSuccess, it enriches the items and sends them to the subscriber. It then posts
 * to every delegate and subscribes to prices. The last step is skipped if doUnsubscribe has run,
 * and that flag is shared across threads. Request failures and timeouts both report the same error
 * event.
 */
package de.melretix.wlvp.base.domain.handlers

import de.melretix.core.network.CBGsonHelper
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import de.melretix.module.marketdata.v2.service.impl.CBMarketDataServiceImpl
import de.melretix.wlvp.base.domain.logic.CBWatchlisItemProvider
import de.melretix.wlvp.base.domain.logic.CBWatchlisItemProviderImpl
import de.melretix.wlvp.base.domain.models.CBWatchlistItemUpdater
import de.melretix.wlvp.base.domain.models.events.CBWatchListItemEvent
import de.melretix.wlvp.base.domain.models.events.CBWatchlistItemErrorEvent
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.facade.WatchlistItemsSubscriber
import de.melretix.wlvp.base.mapper.response.WatchlistInitDataResponseMapper
import de.melretix.wlvp.base.model.service.diffusion.response.WatchlistInitDataResponse
import de.melretix.wlvp.base.utils.CBWatchlistUtils
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class CBWLItemsHandler(
    private val itemsSubscriber: WatchlistItemsSubscriber,
    private val watchList: WatchlistBm,
    private val watchListItems: List<CBWatchListItem>,
    private val mWLDelegates: HashMap<CBMarketDataConst.COMPONENT, WeakReference<Any?>>,
    initData: WatchlistInitDataResponseBm?
) : CBMarketDataService.Callback, CBMarketDataMediatorImpl.Unsubscriber {

    private val itemProvider = CBWatchlisItemProviderImpl()
    private val marketDataService: CBMarketDataService = CBMarketDataServiceImpl.instance
    private val marketDataParams = mutableListOf<CBMarketDataParams>()
    /**
     * Set while building the parameters when the cap stops the loop, and later copied onto the
     * published event.
     */
    private var limitReached = false
    /**
     * Atomic, so a doUnsubscribe call from another thread is seen by the check before subscribing.
     */
    private val unsubscribed = AtomicBoolean(false)

    /**
     * The parameters are built first so getMarketDataParams has content right away. Without init
     * data, nothing is published until onSuccess.
     */
    init {
        buildMarketDataParams()
        if (initData != null) {
            itemProvider.setInitData(initData)
            publishWatchlist()
        }
    }

    /**
     * Items are deduplicated by the formatted type, code and exchange string. Two items with the
     * same code and exchange give one parameter. The list keeps first-seen order, while the map is
     * only used for the duplicate check.
     */
    private fun buildMarketDataParams() {
        val securities = hashMapOf<String?, CBMarketDataParams>()
        run {
            watchListItems.forEach {
                val securityCode = CBWatchlistUtils.formatSecurityCode(it.securityCodeType, it.securityCode, it.stockExchangeId)
                // at most 200 distinct securities are subscribed
                if (securities.size >= 200) {
                    limitReached = true
                    return@run
                }
                if (!securities.containsKey(securityCode)) {
                    val marketDataParam = CBMarketDataParams()
                    marketDataParam.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, it.securityCodeType)
                    marketDataParam.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, it.securityCode)
                    // The exchange id is added only when the item has one, so the parameter then
                    // holds just code type and code.
                    if (it.stockExchangeId != null) {
                        marketDataParam.put(CBMarketDataParams.PARAMETER.STOCK_EXCHANGE_ID, it.stockExchangeId)
                    }
                    marketDataParams.add(marketDataParam)
                    securities[securityCode] = marketDataParam
                }
            }
        }
    }

    private fun publishWatchlist() {
        val enrichedItems = itemProvider.enrichWatchListItems(watchList, watchListItems.toMutableList())
        val itemEvent = CBWatchListItemEvent(1, enrichedItems, watchList.watchListId)
        // The event's handled flag carries whether the 200-security cap cut the list short.
        itemEvent.handled = limitReached
        itemsSubscriber.onItemEvent(itemEvent)
        // The order is: send the enriched items, post to the delegates, then subscribe to prices.
        releaseDelegates()
        subscribePrice(itemsSubscriber, watchList, itemProvider)
    }

    private fun releaseDelegates() {
        mWLDelegates.forEach {
            // A weak reference may already be cleared, and its null value is passed on as is.
            CBWatchlistUtils.postWatchlistEvent(it.value.get())
        }
    }

    private fun subscribePrice(
        subscriber: WatchlistItemsSubscriber,
        watchList: WatchlistBm,
        provider: CBWatchlisItemProvider
    ) {
        val itemUpdater =
            CBWatchlistItemUpdater(provider, watchList, object : CBWatchlistItemUpdater.CBWLItemUpdateListener {
                // When the price updater times out, an event with the watchlist id and no items is
                // sent, and the delegates are posted to again.
                override fun onTimeout() {
                    val itemEvent = CBWatchListItemEvent(2, watchList.watchListId)
                    subscriber.onItemEvent(itemEvent)
                    releaseDelegates()
                }
            })
        // Prices are subscribed with the provider's parameters, not the list built in
        // buildMarketDataParams.
        val params = provider.getMarketDataParams()
        // The unsubscribed flag is only checked here. A doUnsubscribe after this point does not
        // undo a subscription already made.
        if (params.isNotEmpty() && !unsubscribed.get()) {
            marketDataService.subscribePrice(
                CBMarketDataConst.COMPONENT.WATCHLIST_ITEM, params, itemUpdater.createPriceUpdater()
            )
        }
    }

    fun getMarketDataParams(): List<CBMarketDataParams> = marketDataParams

    /**
     * The bytes are parsed with Gson, mapped to the business model and set on the provider,
     * replacing any earlier init data. Each successful response publishes again and subscribes to
     * prices again.
     */
    override fun onSuccess(data: ByteArray?) {
        val initData = CBGsonHelper.fromBytes(data, WatchlistInitDataResponse::class.java)
        val watchListInitData = WatchlistInitDataResponseMapper().transform(initData)
        itemProvider.setInitData(watchListInitData)
        publishWatchlist()
    }

    override fun doUnsubscribe() {
        unsubscribed.set(true)
    }

    /**
     * The error body is ignored; only the watchlist id is reported.
     */
    override fun onFailWithError(data: ByteArray?) {
        itemsSubscriber.onItemError(CBWatchlistItemErrorEvent(watchList.watchListId))
    }

    override fun onTimeout() {
        itemsSubscriber.onItemError(CBWatchlistItemErrorEvent(watchList.watchListId))
    }

}
