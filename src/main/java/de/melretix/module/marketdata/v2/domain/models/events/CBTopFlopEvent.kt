package de.melretix.module.marketdata.v2.domain.models.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

/**
 * One event type serves every TopFlop list; component tells listeners which list the securities
 * belong to.
 */
class CBTopFlopEvent
/**
 * Wraps the data being returned by the ISIN TopFlop APIs
 *
 * @param securities   - Data for the TopFlop list
 * @param component - TopFlop List being returned
 */
    (
    val securities: List<CBMarketSecurity>,
    val component: CBMarketDataConst.COMPONENT
) : CCBaseEvent()
