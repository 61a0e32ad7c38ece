package de.melretix.module.leverage.service;

import de.melretix.module.leverage.MWExerciseRight;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;

/**
 * Leverage service used for loading and subscribing to leverage information
 */
public interface CBLeverageService {

    /**
     * Perform underlying list request and fetch it.
     * After success the event bus will notify the subscriber.
     *
     * @param pSender which initiate the request
     */
    void sendUnderlyingListRequest(final Object pSender);

    /**
     * Results and their live price updates are reported on the event bus, not returned.
     */
    void subscribeLeverageResults(final String pIdNotation, final MWExerciseRight pRight, final String pGearingMin, final String pGearingMax);

    /**
     * Stops the live updates started for the given component.
     */
    void unsubscribe(CBMarketDataConst.COMPONENT pComponent);
}
