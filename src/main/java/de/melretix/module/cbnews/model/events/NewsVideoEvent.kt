package de.melretix.module.cbnews.model.events

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.cbnews.model.webservice.response.youtube.PlayListItem
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

/**
 * An event that is posted with the loaded news videos.
 *
 * @param newsVideos the news video list from [PlayListItem]
 * @param component the component the videos belong to
 */
class NewsVideoEvent(val newsVideos: List<PlayListItem>, val component: CBMarketDataConst.COMPONENT) : CCBaseEvent()
