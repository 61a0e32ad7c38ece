/*
 * Maps a watchlist delete response to the watchlist id it carries.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistDeleteResponse

/**
 * Mapper for MWWatchlistDeleteResponse
 */
internal class WatchlistDeleteResponseMapper : Transform<MWWatchlistDeleteResponse, Long> {
    /**
     * Transform function to Long class
     */
    override fun transform(response: MWWatchlistDeleteResponse?): Long {
        // Both a null response and a null watchlistId throw IllegalArgumentException, so callers
        // always get a real id.
        return response?.watchlistId
            ?: throw IllegalArgumentException("MWWatchlistDeleteResponse can't be null")
    }
}
