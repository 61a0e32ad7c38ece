package de.melretix.module.marketdata.v2.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * Wraps the data being returned by the CBMarketDataService APIs for ISIN Mover data
 */
class CBMovEvent
/**
 * Wraps the data being returned by the ISIN Mover APIs
 *
 * @param key - Type of ISIN Mover List being returned
 * @param securityList   - Data for the ISIN Mover list
 * @param component - Mover List being returned
 */
    (val key: Int?, val securityList: List<CBMarketSecurity>, val component: CBMarketDataConst.COMPONENT) :
    CCBaseEvent()
