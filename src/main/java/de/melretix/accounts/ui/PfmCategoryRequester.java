/*
 * Keeps one lazily created requester that registers itself on the event bus and asks the accounts
 * facade for finance plan categories. A state flag tracks progress: fetchInitialData sets it to 1
 * while a request is outstanding, and the main-thread event handler sets it to 2.
 */
package de.melretix.accounts.ui;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.logging.CCLogger;
import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.event.PfmCategoryEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Requests the finance plan categories.
 *
 */
public class PfmCategoryRequester {

    /** state indicator of this manager. */
    private int fetchState = -1;

    private static PfmCategoryRequester instance;
    private final CBAccountsFacade accountsFacade = CBAccountsFacadeImpl.Companion.getInstance();
    private final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    /**
     * PfmCategoryRequester private constructor
     */
    private PfmCategoryRequester() {
        // register events
        eventBus.registerSubscriber(this);
    }

    /**
     * Returns the shared instance.
     *
     * @return PfmCategoryRequester
     */
    public static PfmCategoryRequester getInstance() {
        // The first call creates the instance, and its constructor registers it with the event
        // bus, so later calls reuse that one subscriber.
        if (instance == null) {
            instance = new PfmCategoryRequester();
        }
        return instance;
    }

    /**
     * Fetches the initial data.
     * 
     */
    public void fetchInitialData() {
        CCLogger.debugWithClass(null, this, "fetchInitialData()");
        // Only state 1 blocks a new request, so repeated calls before the event arrives send just
        // one request.
        if (fetchState != 1) {
            fetchState = 1;
            accountsFacade.getFPlanCategories(this);
        }
    }

    /**
     *
     * Called when the PFM category event arrives.
     *
     * @param event
     *            PfmCategoryEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PfmCategoryEvent event) {
        // Marking the request answered lets the next fetchInitialData call request the categories
        // again.
        fetchState = 2;
        CCLogger.debugWithClass(null, this, "OnEventMainThread () " + event);
    }

}
