/*
 * Turns raw service callback bytes for one component into bus events. The processor parses success
 * bytes into a model, or builds an error from failure bytes or a fixed code. Each outcome is
 * posted on the shared event bus, and successful models may also be cached under the component.
 */
package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.core.cache.CBCache
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessor
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.service.CBMarketDataService

class CBCommonMsgCallbackHandler(
    private val mComponent: CBMarketDataConst.COMPONENT,
    private val mCache: CBCache,
    private val mProcessor: CBMarketDataProcessor,
    private val mEnableCache: Boolean
) : CBMarketDataService.Callback {

    private val mEventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()


    override fun onFailWithError(bs: ByteArray?) {
        mEventBus.postEvent(
            CBMarketErrorEvent(
                mComponent,
                mProcessor.prepareError(bs!!)
            )
        )
    }

    /**
     * A null parse result is not posted or cached; it is reported as an error built from code
     * "-104".
     */
    override fun onSuccess(bs: ByteArray?) {
        val obj = mProcessor.prepareMarketData<Any>(mComponent, bs!!)
        if (obj != null) {
            mEventBus.postEvent(obj)
            // Caching happens after posting, and only when enabled at construction.
            if (mEnableCache) {
                mCache.put(mComponent, obj)
            }
        } else {
            mEventBus.postEvent(
                CBMarketErrorEvent(
                    mComponent, mProcessor.prepareError(
                        "-104"
                    )
                )
            )
        }
    }

    /**
     * A timeout carries no bytes, so the error is built from the fixed code "-103".
     */
    override fun onTimeout() {
        mEventBus.postEvent(
            CBMarketErrorEvent(
                mComponent,
                mProcessor.prepareError("-103")
            )
        )
    }
}
