package de.melretix.module.marketdata.v2.domain.models

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

/**
 * Receives live component updates and errors. Its parameters are non-null, unlike those of
 * CBMarketDataService.SubscriptionCallback.
 */
interface IUpdateListener {
    /**
     * Called when an update is received.
     *
     * @param component  Type of component that has been updated
     * @param data     Any additional data that would be useful for the update
     * @param response The data for the specified type
     */
    fun onUpdate(component: CBMarketDataConst.COMPONENT, data: Any, response: Any)

    /**
     * Called when an error has occurred in a live component service
     *
     * @param component the type of component
     */
    fun onError(component: CBMarketDataConst.COMPONENT)
}
