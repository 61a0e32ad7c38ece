package de.melretix.module.marketdata.v2.service.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.marketdata.v2.service.response.mov.CBSecurityScreenerResponse

/**
 * Event holding a [CBSecurityScreenerResponse]. This should be the response for the mov calls.
 */
class CBMovSecurityScreenerEvent constructor(val mResponse: CBSecurityScreenerResponse) : CCBaseEvent()
