/*
 * Base class for account fragments that share the accounts facade and event bus singletons.
 * Subclasses supply loadData, which runs each time the base fragment reports a ready connection
 * while shouldRefreshData is true. The flag starts true and is set back to true on pause and when
 * state is saved; nothing here sets it to false, so subclasses decide when to skip a reload. Event
 * bus subscribers are registered in onResume and removed in onPause.
 */
package de.melretix.depot.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;

public abstract class CCAbsAccountFragment extends CCBaseFragment {

    protected final CBAccountsFacade accountsFacade = CBAccountsFacadeImpl.Companion.getInstance();
    protected final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    protected boolean shouldRefreshData = true;

    /**
     * Creates a new instance.
     */
    public CCAbsAccountFragment() {
        super();
        // cacheKey is inherited from CCBaseFragment; this fixed value is shared by every subclass
        // that does not change it.
        cacheKey = "CCAbsAccountFragment";
    }

    @Override
    protected void onConnectionReady() {
        super.onConnectionReady();
        // A subclass that has set the flag to false skips the reload for this connection.
        if (shouldRefreshData) {
            loadData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CCLogger.verboseTagged("onActivityCreated isGetData", "isGetData =" + shouldRefreshData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        eventBus.unregisterSubscriber(this);
        // Makes the next ready connection after a resume reload the data again.
        shouldRefreshData = true;
        super.onPause();
    }

    /**
     * Implement to provide a way to load data to display.
     */
    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CCLogger.verboseTagged(this, " onSavedInstanceState");
        shouldRefreshData = true;
        super.onSaveInstanceState(outState);
    }
}
