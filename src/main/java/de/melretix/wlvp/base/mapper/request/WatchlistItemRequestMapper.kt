/*
 * Wraps the watchlist id of an item request into a diffusion watchlist inquiry request.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.request.WatchlistItemRequestBm
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistInqRequest

/**
 * MWRequest mapper
 * request bm to mw-request bm
 */
class WatchlistItemRequestMapper : Transform<WatchlistItemRequestBm, MWWatchlistInqRequest> {

    override fun transform(input: WatchlistItemRequestBm?): MWWatchlistInqRequest {
        // A null request throws IllegalArgumentException; the id itself is passed on without
        // checks.
        require(input != null) { "WatchlistItemRequestBm can't be null" }

        return MWWatchlistInqRequest(input.watchlistId)
    }

}
