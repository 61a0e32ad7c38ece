package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistAddResponse

/**
 * Mapper for MWWatchlistAddResponse
 */
object WatchlistAddResponseMapper : Transform<MWWatchlistAddResponse, Long> {
    /**
     * Transform function of MWWatchlistAddResponse to [Long]
     */
    override fun transform(input: MWWatchlistAddResponse?) = input?.watchlistId
}
