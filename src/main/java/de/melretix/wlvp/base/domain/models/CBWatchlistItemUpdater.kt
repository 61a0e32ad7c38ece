/*
 * Applies each price update from the CBPriceUpdater it creates to the watchlist items, then
 * throttles listener.onTimeout. An update arriving after the quiet window fires it at once. An
 * update inside the window schedules a call 1500 ms later on a single-thread executor, replacing
 * any pending one.
 */
package de.melretix.wlvp.base.domain.models

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.CBPriceUpdater
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener
import de.melretix.wlvp.base.domain.logic.CBWatchlisItemProvider
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class CBWatchlistItemUpdater(
    private val mProvider: CBWatchlisItemProvider,
    private val mWatchlist: WatchlistBm,
    private val listener: CBWLItemUpdateListener?
) {

    companion object {
        private const val UPDATE_TIMEOUT = 1500L
    }

    val executor = Executors.newScheduledThreadPool(1)
    private var scheduledFuture: Future<*>? = null
    /**
     * Earliest time, in epoch milliseconds, at which an update may call onTimeout directly; 0 lets
     * the first update fire at once.
     */
    private var nextUpdateTime: Long = 0

    fun createPriceUpdater(): CBPriceUpdater {
        return CBPriceUpdater(object : IUpdateListener {
            override fun onError(component: CBMarketDataConst.COMPONENT) {
            }

            override fun onUpdate(component: CBMarketDataConst.COMPONENT, key: Any, response: Any) {
                // The response is cast without a check, so a response of another type throws here
                // before the listener runs.
                mProvider.applyToItems(response as CBMarketSecurity, mWatchlist)
                if (listener != null) {
                    // Locks the updater itself, the same monitor the scheduled task takes, so
                    // nextUpdateTime and scheduledFuture change under one lock.
                    synchronized(this@CBWatchlistItemUpdater) {
                    if (System.currentTimeMillis() >= nextUpdateTime) {
                        listener.onTimeout()
                        nextUpdateTime = System.currentTimeMillis() + UPDATE_TIMEOUT
                    } else {
                        // cancel rescheduling
                        scheduledFuture?.let {
                            if (it.isCancelled.not()) {
                                scheduledFuture!!.cancel(true)
                            }
                        }
                        // reschedule
                        scheduledFuture = executor.schedule({
                            synchronized(this@CBWatchlistItemUpdater) {
                                listener.onTimeout()
                                nextUpdateTime = System.currentTimeMillis() + UPDATE_TIMEOUT
                            }
                        }, UPDATE_TIMEOUT, TimeUnit.MILLISECONDS)
                    }
                    }
                }
            }
        }, mProvider.getSecurities(), true)
    }

    interface CBWLItemUpdateListener {
        fun onTimeout()
    }
}
