package de.melretix.module.leverage;

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;

/**
 * Facade to access leverage correctly
 */
public interface CBLeverageFacade {

    /**
     * Get underlying list
     *
     * @param pSender
     */
    void getUnderlylingList(final Object pSender);

    /**
     * Subscribe leverage results
     *
     * @param pUnderlyingIDNotation
     * @param pRight                put, call ...
     * @param pGearingMin
     * @param pGearingMax
     */
    void subscribeLeverageResults(String pUnderlyingIDNotation, MWExerciseRight pRight, String pGearingMin, String pGearingMax);

    /**
     * Unsubscribe from live update for a component
     *
     * @param pComponent can be the search component or components result
     */
    void unsubscribe(CBMarketDataConst.COMPONENT pComponent);
}
