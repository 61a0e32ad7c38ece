/*
 * Requests the snapshot header for a security, posts it, and then keeps it current with price
 * updates. onSuccess parses the bytes as SNAPSHOT_HEADER and posts an initial
 * CBMarketSecurityDataEvent tagged with the sender. Unless doUnsubscribe has run, it then
 * subscribes to prices with a CBPriceUpdater that calls onUpdate. Each update is reposted as an
 * UPDATE_DATA event carrying the security from the response. Errors, empty parses and timeouts go
 * out as market error events.
 */
package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessor
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.CBPriceUpdater
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.module.marketdata.v2.service.CBMarketDataService

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles the result & the error from the snap header.
 * Then subscribes to the price subscriber which keeps updating the security.
 *
 */
class CBResSubHandler(
    private val mSender: Any,
    private val mComponent: CBMarketDataConst.COMPONENT,
    private val mParams: CBMarketDataParams,
    private val mProcessor: CBMarketDataProcessor,
    private val mMDService: CBMarketDataService
) : CBMarketDataService.Callback, IUpdateListener, CBMarketDataMediatorImpl.Unsubscriber {

    private val mEventBus: CCEventBusWrapperImpl

    /**
     * Set once by doUnsubscribe and never cleared here; it is read only in onSuccess.
     */
    private val isUnsubscribed = AtomicBoolean(false)

    init {
        mEventBus = CCEventBusWrapperImpl.getInstance()
    }

    override fun doUnsubscribe() {
        isUnsubscribed.set(true)
    }


    override fun onFailWithError(bs: ByteArray?) {
        CBMarketDataUtils.postMarketErrorEvent(
            mSender, mComponent,
            mProcessor.prepareError(bs!!)
        )
    }

    override fun onSuccess(bs: ByteArray?) {
        // The parsed object is cast to CBMarketSecurity, so for SNAPSHOT_HEADER the processor must
        // return that type.
        val security =
            mProcessor.prepareMarketData<Any>(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER, bs!!)
        if (security != null) {
            val event: CCBaseEvent = CBMarketSecurityDataEvent(
                CBMarketSecurityDataEvent.INITIAL_DATA, security as CBMarketSecurity
            )
            event.sender = mSender
            // The event is posted before the flag check, so subscribers get the initial security
            // even if unsubscribing has already happened.
            mEventBus.postEvent(event)

            // If unsubscribed, no need to update UI or prices
            if (!isUnsubscribed.get()) {
                // Subscribes to MD subscriber
                mMDService.subscribePrice(mComponent, mParams, CBPriceUpdater(this, security))
            }
        } else {
            // A null parse result is reported with an error built from code "-104".
            CBMarketDataUtils.postMarketErrorEvent(
                mSender, mComponent, mProcessor
                    .prepareError("-104")
            )
        }
    }

    /**
     * A timeout has no bytes, so the error is built from code "-103".
     */
    override fun onTimeout() {
        CBMarketDataUtils.postMarketErrorEvent(
            mSender, mComponent, mProcessor
                .prepareError("-103")
        )
    }

    override fun onUpdate(component: CBMarketDataConst.COMPONENT, key: Any, response: Any) {
        // Unlike the venue handler, the update event carries the updated security taken from the
        // response, which must be a CBMarketSecurity.
        val event: CCBaseEvent = CBMarketSecurityDataEvent(
            CBMarketSecurityDataEvent.UPDATE_DATA, response as CBMarketSecurity
        )
        event.sender = mSender
        mEventBus.postEvent(event)
    }

    override fun onError(component: CBMarketDataConst.COMPONENT) {}
}
