/*
 * Turns single-security updates into a CBMarketSecurity, caches it by security code and passes it
 * to a listener at most about once per THROTTLING_DELAY, unless throttling is disabled. onUpdate
 * converts the request object to an id notation string and calls update. update gets the security
 * from the subclass's getUpdatedSecurity and stops early on an empty response or a missing
 * security code. It then notifies the listener directly or schedules the notification, so nextTime
 * and future are shared between the caller's thread and the scheduler thread.
 */
package de.melretix.module.marketdata.v2.domain.models

import com.dortaria.diffusion.datatype.json.JSON
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.eltatro.network.utils.isNonEmpty
import de.melretix.core.cache.CBCache
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

abstract class CBBasePriceUpdater : CBMarketDataService.SubscriptionCallback {

    protected var mCache: CBCache = CBCache()

    /**
     * A single thread runs the delayed deliveries.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)
    /**
     * The earliest time in milliseconds at which a delivery may go out immediately. Starting at 0
     * lets the first update pass straight through.
     */
    private var nextTime: Long = 0
    /**
     * The pending delayed delivery. A newer update cancels and replaces it, so only the latest one
     * is sent.
     */
    private var future: Future<*>? = null

    protected var mDisableThrottling: Boolean = false

    protected var mListener: IUpdateListener? = null
    protected var mSecurity: CBMarketSecurity? = null

    protected abstract fun getUpdatedSecurity(
            response: JSON,
            security: CBMarketSecurity?
    ): CBMarketSecurity

    private fun update(
            componentId: CBMarketDataConst.COMPONENT?,
            idnotation: String,
            response: JSON
    ) {
        val updatedSecurity = getUpdatedSecurity(response, mSecurity)

        if (mSecurity == null) {
            // add default id notation needed for request
            updatedSecurity.defaultIdnotation =
                    CBMarketDataUtils.getIdNotation(
                            idnotation
                    )
            updatedSecurity.securityCodeType = "ID_NOTATION"
        }

        // An empty response stops here, before any caching or notification.
        if (!response.isNonEmpty()) {
            return
        }

        // The return inside this branch leaves update entirely, so the listener is not called.
        val security = if (updatedSecurity.securityCode == null) {
            // in case we don't have a security code key yet value should not be cached
            return
        } else {
            if (mCache.contains(updatedSecurity.securityCode!!)) {
                // When the code is already cached, the subclass updates the cached instance, and
                // that object, not updatedSecurity, is what reaches the listener.
                getUpdatedSecurity(
                        response, mCache[updatedSecurity
                        .securityCode] as CBMarketSecurity?
                )
            } else {
                mCache.put(
                        updatedSecurity.securityCode!!,
                        updatedSecurity
                )
                updatedSecurity
            }
        }

        val listener = mListener
        if (listener != null) {
            if (mDisableThrottling) {
                listener.onUpdate(componentId!!, idnotation, security)
            } else {
                // check if the subscription is ready for the next update
                if (System.currentTimeMillis() >= nextTime) {
                    listener.onUpdate(componentId!!, idnotation, security)
                    nextTime = System.currentTimeMillis() + THROTTLING_DELAY
                } else {
                    // Cancelling with true may interrupt a delivery that has already started.
                    if (future != null && !future!!.isCancelled) future!!.cancel(true)
                    future = scheduler.schedule(
                            Runnable {
                                listener.onUpdate(
                                        componentId!!, idnotation, security
                                )
                                // Runs on the scheduler thread, moving the next immediate window
                                // forward from the actual delivery time.
                                nextTime = System.currentTimeMillis() + THROTTLING_DELAY
                            },
                            THROTTLING_DELAY,
                            TimeUnit.MILLISECONDS
                    )
                }
            }
        }
    }

    override fun onServiceError(id: CBMarketDataConst.COMPONENT?, error: CBServiceError?) {
        // Errors without an id are ignored, and a missing listener throws.
        if (id != null) mListener!!.onError(id)
    }

    override fun onUpdate(
            id: CBMarketDataConst.COMPONENT?,
            requestObject: Any?,
            response: JSON
    ) {
        // A null requestObject becomes the text "null".
        update(id, requestObject.toString(), response)
    }

    companion object {
        /**
         * The minimum gap between throttled deliveries, in milliseconds.
         */
        private const val THROTTLING_DELAY = 1500L
    }
}
