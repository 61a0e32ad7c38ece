/*
 * Lazily fetches the shared CBMarketDataMediatorImpl instance on first access and exposes it only
 * as the CBMarketDataMediator interface.
 */
package de.melretix.module.marketdata.v2.factory

import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl

object MarketDataServicesFactory {

    private val marketDataMediatorImpl by lazy { CBMarketDataMediatorImpl.getInstance() }

    val marketDataMediator: CBMarketDataMediator
        get() = marketDataMediatorImpl
}
