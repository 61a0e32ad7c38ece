/*
 * Lazily gets the trading facade from CCTradingFacadeImpl.getInstance() on first access, then
 * reuses it.
 */
package de.melretix.tradingcore.base.factory

import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl

object TradingServicesFactory {

    val tradingFacade: CCTradingFacade by lazy {
        CCTradingFacadeImpl.getInstance()
    }
}
