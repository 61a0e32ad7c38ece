/*
 * Market data callback that reports compact widget data through the watchlist mediator's event bus
 * and returns nothing to its caller. A successful response is parsed by the mediator's processor
 * and posted as a CBWLAppWidgetEvent. An error response and a timeout both post the same
 * CBWatchlistError, so listeners cannot tell them apart.
 */
package de.melretix.wlvp.base.facade.impl

import de.melretix.core.eventbus.events.CBWLAppWidgetEvent
import de.melretix.module.marketdata.v2.service.CBMarketDataService
import de.melretix.wlvp.base.domain.models.events.CBWatchlistError

class WatchListWidgetDataCallback : CBMarketDataService.Callback {
    override fun onFailWithError(p0: ByteArray?) {
        CBWatchlistMediatorImpl.eventBus.postEvent(
            CBWatchlistError(
                "event_app_widget",
                "no_data"
            )
        )
    }

    override fun onSuccess(response: ByteArray?) {
        CBWatchlistMediatorImpl.watchListProcessor.parseCompact(response).also { items ->
            CBWatchlistMediatorImpl.eventBus.postEvent(
                CBWLAppWidgetEvent(
                    "event_app_widget",
                    items
                )
            )
        }
    }

    override fun onTimeout() {
        CBWatchlistMediatorImpl.eventBus.postEvent(
            CBWatchlistError(
                "event_app_widget",
                "no_data"
            )
        )
    }
}
