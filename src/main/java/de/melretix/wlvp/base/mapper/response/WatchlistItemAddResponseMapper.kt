package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItemAddResponse

/**
 * Mapper to transform instances of [MWWatchlistItemAddResponse] to [Long] (watchlistItemId)
 */
class WatchlistItemAddResponseMapper : Transform<MWWatchlistItemAddResponse, Long> {

    /**
     * Instance of [MWWatchlistItemAddResponse] is converted to [Long] and
     * returned.
     *
     * @throws [IllegalArgumentException]
     *  If response parameter is null
     */
    override fun transform(response: MWWatchlistItemAddResponse?): Long? {
        // A null response throws, but a non-null response may still carry a null id, which is why
        // the result is Long?.
        require(response != null) { "MWWatchlistItemAddResponse can't be null" }

        return response.watchlistItemId
    }
}
