/*
 * Turns a watchlist export request into a request message, sends it with the current device id,
 * and takes its result from awaitMappedResponse, which is given the response mapper and a block
 * that does the sending.
 */
package de.melretix.wlvp.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.awaitMappedResponse
import de.melretix.wlvp.base.mapper.request.WatchlistExportRequestMapper
import de.melretix.wlvp.base.mapper.response.WatchlistExportResponseMapper
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistExportResponse
import de.melretix.wlvp.base.service.WatchlisExportService

/**
 * Service implementation to fetch watchlist export data from diffusion.
 */
class WatchlistExportDiffusionService : WatchlisExportService {
    /**
     * The block gets a handler typed for MWWatchlistExportResponse, and
     * WatchlistExportResponseMapper goes to awaitMappedResponse, whose return value is this
     * function's result.
     */
    override suspend fun exportWatchlist(bm: WatchlistExportRequestBm): WatchlistExportResponseBm =
        awaitMappedResponse(WatchlistExportResponseMapper) { responseHandler: CBResponseHandler<MWWatchlistExportResponse> ->
            val request = WatchlistExportRequestMapper.transform(bm)
            // The mapped request and the handler go out together in one message.
            NetworkHelper.send(
                CBLoginCredentials.deviceId, CBRequestMessage(
                    request,
                    responseHandler
                )
            )
        }
}
