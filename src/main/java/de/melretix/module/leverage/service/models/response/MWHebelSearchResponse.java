/*
 * Parsed answer of the leverage search: Gson fills the raw item list, and getLeverageResults maps
 * it to CBLeverageResultItem objects. The mapping runs once per instance; its result is stored and
 * returned again on later calls. Within that pass, items with the same calculation notation id
 * share one CBMarketSecurity, so that security's prices and issuer come from the first such item.
 */
package de.melretix.module.leverage.service.models.response;

import com.google.gson.annotations.SerializedName;

import de.melretix.core.network.CBBaseResponse;
import de.melretix.module.leverage.model.CBLeverageResultItem;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MWHebelSearchResponse extends CBBaseResponse {

    @SerializedName("hebelSearchItems")
    private ArrayList<MWHebelSearchItem> hebelSearchItems ;
    private ArrayList<CBLeverageResultItem> mLeverageResults;

    public MWHebelSearchResponse() {
    }




    /**
     * Replaces a missing list with an empty one, so callers and the mapping loop never see null.
     */
    public  ArrayList<MWHebelSearchItem> getHebelSearchItemsResponse() {
        if(hebelSearchItems == null){
            hebelSearchItems = new ArrayList<>();
        }
        return hebelSearchItems;
    }

    public ArrayList<CBLeverageResultItem> getLeverageResults() {
        // The cache lives only for this call, and later calls return the stored list, so it is
        // filled at most once per instance.
        Map<String, CBMarketSecurity> securityCache = new LinkedHashMap<>();
        // Once the list is built it is returned as it stands, so later edits to the item list are
        // not reflected.
        if (mLeverageResults != null) {
            return mLeverageResults;
        } else {
            mLeverageResults = new ArrayList<>();
        }
        // Calling the getter first ensures hebelSearchItems is non-null before get(i) reads the
        // field directly.
        for (int i = 0; i < getHebelSearchItemsResponse().size(); i++) {
            MWHebelSearchItem item = hebelSearchItems.get(i);
            CBLeverageResultItem resultItem = new CBLeverageResultItem();
            final Double bid = item.getBidPrice() != null ? item.getBidPrice().doubleValue() : null;
            final Double ask = item.getAskPrice() != null ? item.getAskPrice().doubleValue() : null;

            resultItem.setGearing(item.getGearing());
            resultItem.setStrike(item.getStrike());

            CBMarketSecurity security;
            // Example: items A and B both have id X, with bids 1.0 and 1.2. They yield two result
            // items whose security is the same object, with bid 1.0. A null id is also a usable
            // key, so items without an id share one security too.
            if (!securityCache.containsKey(item.getIdnotationCalculation())) {
                security = new CBMarketSecurity();
                security.setDefaultIdnotation(item.getIdnotationCalculation());
                security.setConsorsId(CBMarketDataUtils.getConsorsId(item.getIdnotationCalculation()));
                security.setIssuerName(item.getNameGroupIssuer());
                security.setDateTimeMaturity(item.getDateTimeMaturity());
                security.setCurrency(item.getIsoCurrency());
                security.setBidPrice(bid);
                security.setAskPrice(ask);
                security.setIsin(item.getIsin());
                securityCache.put(item.getIdnotationCalculation(), security);
            } else {
                security = securityCache.get(item.getIdnotationCalculation());
            }
            resultItem.setSecurity(security);

            mLeverageResults.add(resultItem);
        }

        return mLeverageResults;
    }

    @Override
    public boolean isSecuredResponse() {
        return false;
    }



}
