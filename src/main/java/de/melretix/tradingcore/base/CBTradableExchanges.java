package de.melretix.tradingcore.base;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tradingcore.base.model.business.response.StockExchangeBm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Das Objekt {@link CBTradableExchanges} speichert alle Börsenplätze, an denen das Asset gehandelt
 * wird.
 *
 * Eine entsprechende {@link CBTradingSecurityWrapper} Objekt wird mithilfe von
 * {@link CBMarketSecurity} und {@link StockExchangeBm} initiiert.
 */
public class CBTradableExchanges  {

    private List<StockExchangeBm> exchanges;
    private Map<String, CBTradingSecurityWrapper> wrappersByCode;

    /**
     * Never reassigned; rebuilds clear and refill this list, so a reference from getWrappers sees
     * later rebuilds.
     */
    private List<CBTradingSecurityWrapper> wrappers = new ArrayList<>();
    private Map<String, CBMarketSecurity> marketSecurities;

    public CBTradableExchanges(List<StockExchangeBm> exchanges){
        this.exchanges = exchanges;
        this.marketSecurities = new HashMap<>();
        this.wrappersByCode = new HashMap<>();

        rebuildWrappers();
    }

    /**
     * Alle neue {@link CBTradingSecurityWrapper} neubauen.
     */
    private void rebuildWrappers() {
        // With no exchanges nothing is built, wrappers stays empty and getWrapper returns null.
        if (exchanges == null) {
            return;
        }
        // Alle vorhandene Trading Security Wrapper leeren.
        wrappers.clear();
        // Alle neue Trading Security Wrapper neubauen
        for(StockExchangeBm bm: exchanges) {
            String code = bm.getIdmsExchangeId();
                CBTradingSecurityWrapper wrapper = new CBTradingSecurityWrapper();
                wrapper.setStockExchange(bm);
                // Gets a security only if its getConsorsExchangeCode equals this
                // getIdmsExchangeId, otherwise null.
                wrapper.setMarketSecurity(marketSecurities.get(code));

                // With duplicate ids the map keeps the last wrapper while the list keeps both.
                wrappersByCode.put(code, wrapper);
                wrappers.add(wrapper);
        }
    }

    /**
     * Ermittelt einen {@link CBTradingSecurityWrapper} anhand eines Index.
     * Ein ungültiger Index wird durch 0 ersetzt.
     * @param index Index
     * @return Eine anhand des Index ermittelte {@link CBTradingSecurityWrapper} Objekt.
     */
    public CBTradingSecurityWrapper getWrapper(int index) {
        if (exchanges == null || exchanges.isEmpty()) {
            return null;
        }

        // Out-of-range indices fall back to the first exchange, e.g. size 3 with index 5 or -1
        // gives 0.
        if (index < 0 || index >= exchanges.size()) {
            index = 0;
        }

        StockExchangeBm defaultExchange = exchanges.get(index);
        // Den Wrapper anhand des StockExchanges ermitteln.
        String code = defaultExchange.getIdmsExchangeId();
        return wrappersByCode.get(code);
    }

    public List<CBTradingSecurityWrapper> getWrappers() {
        return wrappers;
    }

    public void setMarketSecurities(List<CBMarketSecurity> securities) {
        // Cleared first so earlier securities don't linger; for a repeated code the last wins.
        marketSecurities.clear();

        for (CBMarketSecurity security : securities) {
            marketSecurities.put(security.getConsorsExchangeCode(), security);
        }
        // Alle Wrapper neubauen
        rebuildWrappers();
    }

}
