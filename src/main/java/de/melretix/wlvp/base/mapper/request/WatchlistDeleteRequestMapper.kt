/*
 * Turns a watchlist delete business request into the diffusion delete request, which carries only
 * the watchlist id.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.request.WatchlistDeleteRequestBm
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistDeleteRequest

class WatchlistDeleteRequestMapper : Transform<WatchlistDeleteRequestBm, MWWatchlistDeleteRequest> {

    override fun transform(input: WatchlistDeleteRequestBm?): MWWatchlistDeleteRequest {
        // A null input throws IllegalArgumentException before any request is built.
        requireNotNull(input) { "WatchlistDeleteRequestBm can't be null" }

        return MWWatchlistDeleteRequest(
            watchlistId = input.watchlistId,
        )
    }

}
