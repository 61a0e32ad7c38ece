package de.melretix.module.marketdata.v2.domain.models.handlers

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * Provides callback for the market venues data load.
 */
interface MarketVenueDataCallback {

    /**
     * Called when market-data are received the first time after load.
     * @param marketDataBm received update.
     */
    fun onMarketDataInitialUpdate(marketDataBm: List<CBMarketSecurity>?)

    /**
     * Called when market-data are updated during subscription.
     */
    fun onMarketDataUpdated()

    /**
     * Called when any error occurred during the load or update.
     * @param errorBm occurred error.
     */
    fun onMarketDataError(errorBm: ErrorResponseBm)
}
