package de.melretix.module.leverage.impl;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.CCBaseEvent;
import de.melretix.module.leverage.CBLeverageFacade;
import de.melretix.module.leverage.MWExerciseRight;
import de.melretix.module.leverage.model.CBUnderlyingListCache;
import de.melretix.module.leverage.service.CBLeverageService;
import de.melretix.module.leverage.service.impl.CBLeverageServiceImpl;
import de.melretix.module.leverage.service.models.event.CBUnderlyingEvent;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;

/**
 * Implementation for the leverage facade
 */
public class CBLeverageFacadeImpl implements CBLeverageFacade {

    //facade singleton object
    private static CBLeverageFacade sInstance;
    //leverage service used for underlying request
    private static CBLeverageService sLeverageServiceV2;
    //cache used to save in memory leverage search underlying model
    private CBUnderlyingListCache mUnderlyingListCache;
    //event bus used to post the cached underlying list
    private CCEventBus mEventBus;

    /**
     * Default constructor
     * Set default value for member
     */
    private CBLeverageFacadeImpl() {
        // Uses the shared cache instance, so a list the service saves after a successful request
        // is found here on the next call.
        mUnderlyingListCache = CBUnderlyingListCache.getInstance();
        mEventBus = CCEventBusWrapperImpl.Companion.getInstance();
    }

    /**
     * Get leverage facade instance
     *
     * @return the facade singleton
     */
    public static synchronized CBLeverageFacade getInstance() {
        // Created lazily under the class lock. The service is created together with the instance,
        // so instance methods can use the static service without a null check.
        if (sInstance == null) {
            sInstance = new CBLeverageFacadeImpl();
            //get leverage service v2
            sLeverageServiceV2 = new CBLeverageServiceImpl();
        }
        return sInstance;
    }

    /**
     * Perform underlying request to get the list, or take if from the cache if was already loaded
     *
     * @param pSender
     */
    @Override
    public void getUnderlylingList(final Object pSender) {
        // A non-empty cache is answered at once on the bus, with the caller as sender. An empty or
        // never-loaded cache reads as an empty list and falls through to a network request.
        if (!mUnderlyingListCache.getLeverageSecurityModels().isEmpty()) {
            final CCBaseEvent event = new CBUnderlyingEvent(mUnderlyingListCache.getLeverageSecurityModels());
            event.setSender(pSender);
            mEventBus.postEvent(event);
        } else {
            // The caller is passed as sender. The event posted after success carries it as sender,
            // and the list is cached for later calls.
            sLeverageServiceV2.sendUnderlyingListRequest(pSender);
        }
    }

    /**
     * Delegates as is. Results and live price updates arrive later as CBLeverageEvent on the event
     * bus.
     */
    @Override
    public void subscribeLeverageResults(final String pUnderlyingIDNotation, final MWExerciseRight pRight, final String pGearingMin, final String pGearingMax) {
        sLeverageServiceV2.subscribeLeverageResults(pUnderlyingIDNotation, pRight, pGearingMin, pGearingMax);
    }

    /**
     * Unsubscribe for live update for a component
     *
     * @param pComponent can be the search component or components result
     */
    @Override
    public void unsubscribe(CBMarketDataConst.COMPONENT pComponent) {
        sLeverageServiceV2.unsubscribe(pComponent);
    }
}
