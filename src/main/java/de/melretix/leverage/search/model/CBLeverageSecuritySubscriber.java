/*
 * Shares one market data subscription for a single security among several listeners. The first
 * subscribe call registers this object on the event bus and asks the mediator for data under the
 * LEVERAGE_SEARCH component. Later calls only add listeners. Events on the main thread are ignored
 * unless this object sent them, and each one is passed to every listener. Removing the last
 * listener, or calling unsubscribeAll, unregisters from the bus and ends the mediator
 * subscription.
 */
package de.melretix.leverage.search.model;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBLeverageSecuritySubscriber {

    /**
     * Created on first use in the synchronized getInstance; the listener list itself has no
     * synchronization.
     */
    private static CBLeverageSecuritySubscriber instance;
    private ArrayList<onLeverageBindListener> listeners = new ArrayList<>();
    private CBMarketDataMediator marketDataMediator = CBMarketDataMediatorImpl.Companion.getInstance();
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    public static synchronized CBLeverageSecuritySubscriber getInstance() {
        if (instance == null) {
            instance = new CBLeverageSecuritySubscriber();
        }
        return instance;
    }

    public void subscribe(String securityCode, String securityCodeType, onLeverageBindListener listener) {
        // Only the first subscriber's code and code type are sent to the mediator; codes passed
        // while listeners exist are ignored.
        if (listeners.isEmpty()) {
            eventBus.registerSubscriber(this);
            CBMarketDataParams params = new CBMarketDataParams();
            String brokerSecurityCodeTypeInstrument = "";
            // "idNotation" in any case, or exactly "ID_NOTATION", maps to ID_NOTATION, and WKN and
            // ISIN map to themselves; null or any other type is sent as "".
            if (securityCodeType != null) {
                if (securityCodeType.equalsIgnoreCase("idNotation")
                        || "ID_NOTATION".equals(securityCodeType)) {
                    brokerSecurityCodeTypeInstrument = "ID_NOTATION";
                } else if (securityCodeType.equalsIgnoreCase("WKN")
                        || "WKN".equals(securityCodeType)) {
                    brokerSecurityCodeTypeInstrument = "WKN";
                } else if (securityCodeType.equalsIgnoreCase("ISIN")
                        || "ISIN".equals(securityCodeType)) {
                    brokerSecurityCodeTypeInstrument = "ISIN";
                }
            }
            params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, brokerSecurityCodeTypeInstrument);
            params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, securityCode);
            marketDataMediator.subscribeMarketSecurityData(this, CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH, params);
        }

        // Duplicates are allowed: a listener added twice gets every event twice, and each
        // unsubscribe removes one entry.
        listeners.add(listener);
    }

    /**
     * Teardown happens whenever the list ends up empty, even if this listener was not in it.
     */
    public void unsubscribe(onLeverageBindListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            eventBus.unregisterSubscriber(this);
            marketDataMediator.unsubscribe(CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH);
        }
    }

    public void unsubscribeAll() {
        // Clear list
        listeners.clear();
        eventBus.unregisterSubscriber(this);
        marketDataMediator.unsubscribe(CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH);
    }

    public interface onLeverageBindListener {
        void onSecurityUpdated(CBMarketSecurity security);
        void onSecurityInitial(CBMarketSecurity security);
        void onError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketSecurityDataEvent event) {
        // Events for other senders are ignored, since the mediator may serve other subscribers.
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // The list is iterated directly, so listener callbacks must not subscribe or unsubscribe
        // during delivery.
        for (onLeverageBindListener listener : listeners) {
            // Initial data always triggers onSecurityInitial. It also triggers onSecurityUpdated
            // when the short name is non-null, not empty and not "n.a."; with short name "n.a."
            // only onSecurityInitial runs. Later events call only onSecurityUpdated.
            if (event.isInitialData()) {
                listener.onSecurityInitial(event.getSecurity());
                if (event.getSecurity() != null
                        && event.getSecurity().getShortName() != null
                        && !"".equals(event.getSecurity().getShortName())
                        && !"n.a.".equals(event.getSecurity().getShortName())) {
                    listener.onSecurityUpdated(event.getSecurity());
                }
            } else {
                listener.onSecurityUpdated(event.getSecurity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketErrorEvent event) {
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // A market error is reported to every current listener, with no details passed on.
        for (onLeverageBindListener listener : listeners) {
            listener.onError();
        }
    }
}
