package de.melretix.module.cbnews.model.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.cbnews.model.daoHelper.CBNews
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

/**
 * An event that is posted with the loaded news feeds.
 *
 * @param newsFeeds the news list
 * @param component the component the news belong to
 */
class CBMovNewsEvent(val newsFeeds: List<CBNews>, val component: CBMarketDataConst.COMPONENT) : CCBaseEvent()
