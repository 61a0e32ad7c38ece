/*
 * Handles the market venue list request and then follows the venues' prices. A successful response
 * is parsed into a list of securities and posted as an initial CBMarketVenueEvent carrying the
 * stored sender. Unless unsubscribed, the list then starts a price subscription whose
 * CBPricesUpdater reports back through onUpdate. Failures, empty parses and timeouts become market
 * error events through CBMarketDataUtils. doUnsubscribe only sets a flag that onSuccess reads.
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
import de.melretix.module.marketdata.v2.domain.models.CBPricesUpdater
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketVenueEvent
import de.melretix.module.marketdata.v2.service.CBMarketDataService

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles the callback for exchange venues.
 * It's also the listener for their price updates.
 * In case there is an update it posts a venue event on the bus.
 *
 */
class CBExchangesResHandler(
    private val mSender: Any?,
    private val mComponent: CBMarketDataConst.COMPONENT?,
    private val mParams: CBMarketDataParams?,
    private val mProcesscor: CBMarketDataProcessor?,
    private val mMDService: CBMarketDataService?
) : CBMarketDataService.Callback, IUpdateListener, CBMarketDataMediatorImpl.Unsubscriber {

    private val mEventBus: CCEventBusWrapperImpl

    /**
     * Starts false; once set it stays true, since nothing here clears it.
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
            mSender!!,
            mComponent!!,
            mProcesscor?.prepareError(bs!!)!!
        )
    }

    /**
     * The bytes are always parsed as MARKET_VENUE_SELECTOR, whatever mComponent is, and the result
     * is cast to a list of securities.
     */
    override fun onSuccess(bs: ByteArray?) {
        val list = mProcesscor?.prepareMarketData(
            CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR, bs!!
        ) as List<CBMarketSecurity>?
        if (list != null) {
            val event = CBMarketVenueEvent(CBMarketVenueEvent.INITIAL_DATA)
            event.securityList = list
            event.sender = mSender
            mEventBus.postEvent(event)
            // The initial event is posted even after unsubscribing; the flag only prevents a new
            // price subscription. The subscription uses mComponent and mParams, not the venue
            // selector component.
            if (!isUnsubscribed.get() && mMDService != null) {
                // Subscribes to MD subscriber
                mMDService.subscribePrice(mComponent, mParams, CBPricesUpdater(this, list))
            }
        } else {
            // A null parse result is reported with an error built from code "-104".
            CBMarketDataUtils.postMarketErrorEvent(
                mSender!!, mComponent!!,
                mProcesscor?.prepareError("-104")!!
            )
        }
    }

    /**
     * A timeout has no bytes, so the error is built from code "-103".
     */
    override fun onTimeout() {
        CBMarketDataUtils.postMarketErrorEvent(
            mSender!!, mComponent!!,
            mProcesscor?.prepareError("-103")!!
        )
    }

    override fun onUpdate(component: CBMarketDataConst.COMPONENT, key: Any, response: Any) {
        // Update events carry only the sender; securityList stays null, so receivers learn only
        // that an update arrived for this sender.
        val event: CCBaseEvent = CBMarketVenueEvent(CBMarketVenueEvent.UPDATE_DATA)
        event.sender = mSender
        mEventBus.postEvent(event)
    }

    override fun onError(component: CBMarketDataConst.COMPONENT) {}
}
