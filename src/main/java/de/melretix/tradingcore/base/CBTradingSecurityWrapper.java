/*
 * Mutable pair of one exchange and the market security matched to it; CBTradableExchanges creates
 * one per exchange through the two setters whenever it rebuilds its wrappers.
 */
package de.melretix.tradingcore.base;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tradingcore.base.model.business.response.StockExchangeBm;

/**
 * Verknüpft einen {@link StockExchangeBm} mit dem zugehörigen {@link CBMarketSecurity}.
 */
public class CBTradingSecurityWrapper {
    private StockExchangeBm stockExchange;
    /**
     * Null when no market security carries the exchange's id as its exchange code.
     */
    private CBMarketSecurity marketSecurity;

    public StockExchangeBm getStockExchange() {
        return stockExchange;
    }

    public CBMarketSecurity getMarketSecurity() {
        return marketSecurity;
    }

    public void setStockExchange(StockExchangeBm stockExchange) {
        this.stockExchange = stockExchange;
    }

    public void setMarketSecurity(CBMarketSecurity marketSecurity) {
        this.marketSecurity = marketSecurity;
    }

}
