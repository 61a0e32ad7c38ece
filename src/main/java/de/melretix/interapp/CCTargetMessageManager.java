package de.melretix.interapp;

import android.os.Bundle;

import de.melretix.interapp.model.CCElement;
import de.melretix.interapp.model.CCMessage;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tradingcore.base.model.business.OrderType;

import java.util.HashMap;
import java.util.List;

/**
 * Responsible entity for further processing of received initial data from an intent.
 * The principial role of this entity is the satisfaction of requirements to translate
 * the communication information (initial data) into the desired information for our backend
 * information, which can be processed by our libs.
 */
public class CCTargetMessageManager {
    /**
     * Integer is index of the order actions in the communication element
     */
    public enum OrderAction {
        buy(0),
        change(1),
        sell(2),
        cancel(3),
        close(4),
        unSpecified(5); //Fallback

        private int index;

        OrderAction(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * encapsulates the name of the primaryData extra of the transfered bundle to the TradingOrderActivity.
     */
    private static final String PRIMEDATA = "PRIMEDATA";

    /**
     * encapsulates the name of the actionType extra of the transfered bundle to the TradingOrderActivity.
     */
    private static final String ACTIONTYPE = "actionType";

    /**
     * encapsulates the name of the orderType extra of the transfered bundle to the TradingOrderActivity.
     */
    private static final String ORDERTYPE = "Type";

    /**
     * processes the intent a builds the bundle, which ist handled to the TradingOrderActivity.
     */
    public Bundle buildBundle(CCMessage ccMessage) {

        CCRuleEngine.getInstance().validateInput(ccMessage.getInfo().getCode(), CCRuleEngine.InputTypes.TYPE.getIndex());

        int actionType = Integer.parseInt(ccMessage.getInfo().getCode());

        //Access the element of the CCMessage, which holds the information about the security
        CCRuleEngine.getInstance().validateInput(selectElement(ccMessage.getElements()), -1);
        CCElement securityElement = selectElement(ccMessage.getElements());

        Bundle bundle = new Bundle();
        OrderType orderType = null;

        // build Security from CCElement
        CBMarketSecurity security = buildSecurity(securityElement);

        // action type 0 carries an order type, action type 1 only the security
        if (actionType == 0) {

            CCRuleEngine.getInstance().validateInput(securityElement.getSubtype(), CCRuleEngine.InputTypes.SUB_TYPE.getIndex());

            if (Integer.parseInt(securityElement.getSubtype()) == OrderAction.buy.getIndex()) {
                orderType = OrderType.BUY;
            } else if (Integer.parseInt(securityElement.getSubtype()) == OrderAction.sell.getIndex()) {
                orderType = OrderType.SELL;
            }

            // fill the bundle with the initial data
            bundle.putInt(ACTIONTYPE, 0);
            bundle.putParcelable(ORDERTYPE, orderType);
            bundle.putSerializable(PRIMEDATA, security);
        } else if (actionType == 1) {
            // fill the bundle with the initial data
            bundle.putInt(ACTIONTYPE, 1);
            bundle.putSerializable(PRIMEDATA, security);
        }
        return bundle;
    }

    /**
     * selects the initial data of the strategy, which has a higher priority.
     * These are classified in priority hierarchy : isin > wkn > mnemo
     */
    private CCElement selectElement(List<CCElement> ccElements) {
        CCElement elementToReturn = null;
        HashMap<String, CCElement> uniquePriority = new HashMap<>();

        for (CCElement ccElement : ccElements) {
            if (ccElement.getName() != null)
                uniquePriority.put(ccElement.getName(), ccElement);
        }

        if (uniquePriority.containsKey("isin") && uniquePriority.get("isin").getValue() != null) {
            elementToReturn = uniquePriority.get("isin");
        } else if (uniquePriority.containsKey("wkn") && uniquePriority.get("wkn").getValue() != null) {
            elementToReturn = uniquePriority.get("wkn");
        } else if (uniquePriority.containsKey("mnemo") && uniquePriority.get("mnemo").getValue() != null) {
            elementToReturn = uniquePriority.get("mnemo");
        }
        return elementToReturn;
    }

    /**
     * builds a CBMarketSecurity by parameters by translating the parameters into CBMarketSecurity
     * requirements:
     * 1) the parameter securityCodeType must be "isin" or "wkn" or "mnemo" (case ignored)
     * 2) the parameter securityCode must be not null
     */
    private CBMarketSecurity buildSecurity(CCElement securityElement) {
        CBMarketSecurity marketSecurity = null;

        if (securityElement.getName().equalsIgnoreCase("isin")) {
            // set isin
            marketSecurity = new CBMarketSecurity();
            marketSecurity.setSecurityCodeType("ISIN");
            marketSecurity.setIsin(securityElement.getValue());
        } else if (securityElement.getName().equalsIgnoreCase("mnemo")) {
            marketSecurity = new CBMarketSecurity();
            marketSecurity.setSecurityCodeType("WKN");
            marketSecurity.setHomeCode(securityElement.getValue());
        } else if (securityElement.getName().equalsIgnoreCase("wkn")) {
            marketSecurity = new CBMarketSecurity();
            marketSecurity.setSecurityCodeType("WKN");
            marketSecurity.setHomeCode(securityElement.getValue());
        }
        return marketSecurity;
    }
}
