package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent

/**
 * Gets both the initial security load and later price updates as CBMarketSecurityDataEvent, told
 * apart by the event type.
 */
interface SecurityDataCallback {

    /**
     * Called from the [CBMarketDataService.Callback] when market-data are received.
     * @param marketDataEvent [CBMarketSecurityDataEvent] with update.
     */
    fun onMarketDataUpdate(marketDataEvent: CBMarketSecurityDataEvent)

    /**
     * Called from the [CBMarketDataService.Callback] when any error occurred during the load
     * or update.
     * @param errorEvent [CBMarketErrorEvent] with error.
     */
    fun onMarketDataError(errorEvent: CBMarketErrorEvent)
}
