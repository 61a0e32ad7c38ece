/*
 * Forwards MOV push-topic updates for one component to a subscription callback, tagging each with
 * a numeric key chosen from the topic, and limits how often later updates are delivered. Initial
 * updates pass straight through, while topic updates go through updateThrottled, which delivers at
 * once when the 500 ms window has passed and otherwise replaces any pending delayed delivery with
 * a new one on a single-thread scheduler. mFuture and mNextTime are shared between the thread
 * calling the callbacks and the scheduler thread. The topic list is resolved once from the
 * component and the real-time flag.
 */
package de.melretix.module.marketdata.v2.service.models

import com.dortaria.diffusion.datatype.json.JSON
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.CBCancellable
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.CBCompPushTopicMapper
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Handles the MOV push topics and throttles the topic updates.
 */
class CBMovHandler(private val mComponent: CBMarketDataConst.COMPONENT,
                   private val mCallback: CBMarketDataService.SubscriptionCallback,
                   isRealTime: Boolean) : CBStreamingController.Callback, CBCancellable {

    override fun getTopic(): String? = null

    override fun getTopics() = mTopic

    /**
     * Cancels the pending delayed delivery, interrupting it if it is already running, and clears
     * mFuture so a later cancel does nothing.
     */
    override fun cancel() {
        mFuture?.let {
            if (!it.isCancelled) {
                it.cancel(true)
            }
        }
        mFuture = null
    }

    companion object {
        private const val TAG: String = "CBMovHandler"
        private const val THROTTLING_DELAY: Long = 500
    }

    private val mTopic = CBCompPushTopicMapper.getTopics(mComponent, isRealTime)

    private var mFuture: Future<*>? = null
    /**
     * Earliest time in milliseconds at which an update may be delivered at once; starting at 0
     * lets the first update through immediately.
     */
    private var mNextTime: Long = 0

    private val mScheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    override fun onInitialUpdate(topic: String, response: JSON) {
        mCallback.onUpdate(mComponent, getKey(topic), response)
    }

    override fun onServiceError(serviceError: CBServiceError) {
        mCallback.onServiceError(mComponent, serviceError)
    }

    override fun onTopicUpdate(topic: String, response: JSON) {
        updateThrottled { onInitialUpdate(topic, response) }
    }

    /**
     * Example: an update at t=1000 is delivered and sets mNextTime to 1500; one at 1200 is
     * scheduled for 1700; one at 1300 cancels that and is scheduled for 1800, where it runs and
     * moves mNextTime to 2300.
     */
    private fun updateThrottled(function: () -> Unit) {
        if (System.currentTimeMillis() >= mNextTime) {
            function()
            mNextTime = System.currentTimeMillis() + THROTTLING_DELAY
        } else {
            cancel()
            mFuture = mScheduler.schedule({
                function()
                mNextTime = System.currentTimeMillis() + THROTTLING_DELAY
            }, THROTTLING_DELAY, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Matches the exact streaming topic strings; any topic not listed, including other variants of
     * the same content, falls back to 19.
     */
    private fun getKey(topic: String): Int {
        return when (topic) {
            "json/mov/content/md_mov_indices_v2_dly_streaming" -> 10
            "json/mov/content/md_mov_indices_v2_rlt_streaming" -> 9
            "json/mov/content/md_mov_crypto_currencies_streaming" -> 18
            "json/mov/content/md_mov_stock_of_the_day_streaming" -> 6
            "json/mov/content/md_mov_interestrates_streaming" -> 3
            "json/mov/content/md_mov_currencies_streaming" -> 2
            "json/mov/content/md_mov_commodity_streaming" -> 4
            else -> 19
        }
    }

}
