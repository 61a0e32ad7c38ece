/*
 * Contract for exporting a watchlist: one suspend call turns an export request model into a
 * response and signals failure by throwing ErrorResponseBm.
 */
package de.melretix.wlvp.base.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm

interface WatchlisExportService {

    @Throws(ErrorResponseBm::class)
    suspend fun exportWatchlist(request: WatchlistExportRequestBm): WatchlistExportResponseBm
}
