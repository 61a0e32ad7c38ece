/*
 * Reduces an export response to its watchlist id and partial-execution flag.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistExportResponse

/**
 * Mapper to transform instances of [MWWatchlistExportResponse] into
 * [WatchlistExportResponseBm]
 */
object WatchlistExportResponseMapper :
    Transform<MWWatchlistExportResponse, WatchlistExportResponseBm> {
    /**
     * A null response, or null fields in it, gives watchlistId 0 and isPartiallyExecuted false.
     * Callers therefore cannot tell a missing response apart from one that really carries those
     * values.
     */
    override fun transform(response: MWWatchlistExportResponse?): WatchlistExportResponseBm =
        WatchlistExportResponseBm(
            watchlistId = response?.watchlistId ?: 0,
            isPartiallyExecuted = response?.isPartiallyExecuted ?: false
        )
}
