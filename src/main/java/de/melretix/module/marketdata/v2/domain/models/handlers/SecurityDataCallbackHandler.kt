/*
 * Turns the response of a single-security load into events for a SecurityDataCallback. The body is
 * parsed as a snapshot header and sent as an INITIAL_DATA event, and unless the handler was
 * unsubscribed a price subscription is started with this handler as listener. Later prices come
 * back through onUpdate as UPDATE_DATA events. Load failures and timeouts are wrapped in
 * CBMarketErrorEvent with the component given at construction, while errors of the subscription
 * are dropped.
 */
package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessor
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.CBPriceUpdater
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import java.util.concurrent.atomic.AtomicBoolean

class SecurityDataCallbackHandler(private val handler: SecurityDataCallback,
                                  private val component: CBMarketDataConst.COMPONENT,
                                  private val params: CBMarketDataParams,
                                  private val processor: CBMarketDataProcessor,
                                  private val mdService: CBMarketDataService) :
        CBMarketDataService.Callback, IUpdateListener, CBMarketDataMediatorImpl.Unsubscriber {

    /**
     * Set only by doUnsubscribe and never cleared; being atomic, a write on one thread is seen by
     * a read on another.
     */
    private val isUnsubscribed = AtomicBoolean(false)

    /**
     * The component parameter hides the field and is unused; the response must be a
     * CBMarketSecurity or the cast throws.
     */
    override fun onUpdate(component: CBMarketDataConst.COMPONENT, key: Any, response: Any) {
        // event type 2: price update of the subscribed security
        handler.onMarketDataUpdate(CBMarketSecurityDataEvent(
                CBMarketSecurityDataEvent.UPDATE_DATA,
                response as CBMarketSecurity))
    }

    /**
     * The body is always parsed as SNAPSHOT_HEADER; the component field only selects the
     * subscription and labels error events.
     */
    override fun onSuccess(jsonBody: ByteArray?) {
        val security = processor
                .prepareMarketData(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER, jsonBody!!) as CBMarketSecurity?
        if (security != null) {
            // event type 1: initial load of the security
            handler.onMarketDataUpdate(CBMarketSecurityDataEvent(
                    CBMarketSecurityDataEvent.INITIAL_DATA, security))
            // Checked after the initial event is delivered, so unsubscribing inside
            // onMarketDataUpdate still prevents the subscription.
            if (!isUnsubscribed.get()) {
                mdService.subscribePrice(component, params,
                        CBPriceUpdater(this, security))
            }
        } else {
            // A body that cannot be parsed is reported with a fixed code, through the processor
            // overload that takes a string.
            handler.onMarketDataError(
                    CBMarketErrorEvent(component, processor.prepareError("-104")))
        }

    }

    override fun onError(component: CBMarketDataConst.COMPONENT) {
        // errors of the price subscription are not propagated
    }

    override fun onFailWithError(errorBody: ByteArray?) {
        // The raw error body goes to the processor overload that builds the error from bytes.
        handler.onMarketDataError(CBMarketErrorEvent(
                component,
                processor.prepareError(errorBody!!)
        ))
    }

    override fun onTimeout() {
        handler.onMarketDataError(CBMarketErrorEvent(component, processor.prepareError("-103")))
    }

    /**
     * Only keeps a later onSuccess from subscribing; an already running subscription is not
     * stopped here.
     */
    override fun doUnsubscribe() {
        isUnsubscribed.set(true)
    }
}
