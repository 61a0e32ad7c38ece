/*
 * Turns the response of a market-venue load into calls on a MarketVenueDataCallback. A successful
 * body is parsed into a list of securities, handed over as the initial update, and then used to
 * start a price subscription whose updates and errors come back through the IUpdateListener
 * methods. Service failures and timeouts become ErrorResponseBm errors. The unsubscribe flag is
 * read only after the initial update, so it can stop the subscription from starting but does not
 * end one already started.
 */
package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl
import de.melretix.module.marketdata.v2.domain.logic.CBMarketDataProcessor
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.CBPricesUpdater
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import java.util.concurrent.atomic.AtomicBoolean

class MarketVenueDataCallbackHandler(private val component: CBMarketDataConst.COMPONENT?,
                                     private val params: CBMarketDataParams?,
                                     private val processor: CBMarketDataProcessor,
                                     private val mdService: CBMarketDataService?,
                                     private val marketVenueDataCallback: MarketVenueDataCallback) :
        CBMarketDataService.Callback, IUpdateListener, CBMarketDataMediatorImpl.Unsubscriber {

    /**
     * Set only by doUnsubscribe and never cleared; being atomic, a write on one thread is seen by
     * a read on another.
     */
    private val isUnsubscribed = AtomicBoolean(false)

    /**
     * Every subscription error is reported as SERVICE_FAULT_ERROR, whatever the component.
     */
    override fun onError(component: CBMarketDataConst.COMPONENT) {
        marketVenueDataCallback.onMarketDataError(ErrorResponseBm(ServiceErrors.SERVICE_FAULT_ERROR))
    }

    /**
     * The key and response are dropped, so the callback only learns that a change happened.
     */
    override fun onUpdate(component: CBMarketDataConst.COMPONENT, key: Any, response: Any) {
        marketVenueDataCallback.onMarketDataUpdated()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(jsonBody: ByteArray?) {
        // The body is always parsed as MARKET_VENUE_SELECTOR; the component field is used only for
        // the subscription.
        val marketVenueData = processor.prepareMarketData(CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR, jsonBody!!) as
                List<CBMarketSecurity>?
        if (marketVenueData != null) {
            marketVenueDataCallback.onMarketDataInitialUpdate(marketVenueData)
            // Checked after the initial update, so a callback that unsubscribes inside
            // onMarketDataInitialUpdate keeps the subscription from starting.
            if (!isUnsubscribed.get()) {
                // With no service, nothing is subscribed and no error is raised; the same list is
                // handed to the updater.
                mdService?.subscribePrice(component, params,
                        CBPricesUpdater(this, marketVenueData))
            }
        } else {
            marketVenueDataCallback.onMarketDataError(ErrorResponseBm(errorCode = "-104"))
        }
    }

    /**
     * The error body is parsed by the processor, unlike the fixed codes used for parse failure and
     * timeout.
     */
    override fun onFailWithError(errorBody: ByteArray?) {
        marketVenueDataCallback.onMarketDataError(processor.prepareErrorBm(errorBody))
    }

    override fun onTimeout() {
        marketVenueDataCallback.onMarketDataError(ErrorResponseBm(errorCode = "-103"))
    }

    override fun doUnsubscribe() {
        isUnsubscribed.set(true)
    }
}
