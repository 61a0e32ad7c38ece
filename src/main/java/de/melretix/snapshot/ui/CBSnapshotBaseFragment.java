/*
 * Base for snapshot widget fragments: it lets a subclass build its view, then gives that view the
 * shared bottom padding. Event-bus subscription is tied to request start and stop, but only after
 * a subclass has called registerEventBus, which must happen before the first request starts.
 * Exchange-change events update the held security in place and then call the subclass hook.
 * Connection events call onConnectionReady once the state is connected.
 */
package de.melretix.snapshot.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eltatro.network.base.CBConnectionState;
import de.melretix.core.CCConfigBase;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.model.CBExchangeChangedEvent;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CBSnapshotBaseFragment extends CCBaseFragment {
    protected CBMarketDataMediator marketDataMediator = CBMarketDataMediatorImpl.Companion.getInstance();

    /**
     * Null until registerEventBus runs; onRequestStarted and onRequestStopped only touch it after
     * that call.
     */
    protected CCEventBus eventBus15;

    protected String identifier = "";
    protected CBMarketSecurity marketSecurity;

    protected boolean visible;
    // Flag indicates that items can or need to reloaded.
    protected boolean loadPending;

    protected int bottomPadding = 0;

    private boolean eventBusRegistered;

    protected abstract View createWidgetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public String getScreenName() {
        // StringUtils.isEmpty covers both null and "", so either gives "Snapshot:UNKNOWN".
        return "Snapshot:" + (StringUtils.isEmpty(identifier) ? "UNKNOWN" : identifier);
    }

    /**
     * Final so that every subclass view gets the shared bottom padding after createWidgetContentView
     * builds it.
     */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDimension returns pixels as a float; the cast drops the fraction, so 15.75 becomes
        // 15.
        bottomPadding = (int) getResources().getDimension(R.dimen.snapshot_content_padding);

        View view = createWidgetContentView(inflater, container, savedInstanceState);
        // Keeps the subclass's left, top and right padding and replaces only the bottom value.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);

        return view;
    }

    @Override
    public void onRequestStarted() {
        // A subclass that never calls registerEventBus gets no subscription and the superclass
        // start hook does not run either.
        if (eventBusRegistered) {
            eventBus15.registerSubscriber(this);
            super.onRequestStarted();
        }
    }

    @Override
    public void onRequestStopped() {
        // Mirrors onRequestStarted, so a subscriber registered at start is unregistered here.
        if (eventBusRegistered) {
            eventBus15.unregisterSubscriber(this);
            super.onRequestStopped();
        }
    }

    protected void loadIfPending() {
        // Only hides the progress dialog; loadPending itself is left as it is.
        if (loadPending) {
            hideProgressDialog();
        }
    }

    protected void registerEventBus() {
        eventBusRegistered = true;
        eventBus15 = CCEventBusWrapperImpl.Companion.getInstance();
    }

    /**
     * @return true on a tablet.
     */
    public boolean isConfigEnabled() {
        return CCConfigBase.isTablet();
    }


    protected abstract void onExchangeChanged();


    /**
     * Eventhandling
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBExchangeChangedEvent evt) {
        // The held security is updated before onExchangeChanged, so the subclass sees the new
        // exchange data; the hook still runs when no security is held.
        if (marketSecurity != null) {
            marketSecurity.update(evt.getSecurity());
        }
        onExchangeChanged();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBConnectionState connectionState) {
        if (connectionState != null) {
            // The state is an int compared with the ordinal of CONNECTED; every other state, and a
            // null event, is ignored.
            if (connectionState.getConnectionState() == CBConnectionState.CONNECTED.ordinal()) {
                onConnectionReady();
            }
        }
    }

}
