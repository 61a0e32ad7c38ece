package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.service.rest.request.WatchlistExportRequest

object WatchlistWemoExportRequestMapper :
    Transform<WatchlistExportRequestBm?, WatchlistExportRequest> {

    override fun transform(input: WatchlistExportRequestBm?): WatchlistExportRequest {
        require(input != null) { "WatchlistExportRequestBm can't be null" }
        // Unlike WatchlistExportRequestMapper, a depot number is required here; it is sent as
        // securityAccountNumber after conversion to Long.
        requireNotNull(input.depotNumber) { "depotNumber can't be null" }

        return WatchlistExportRequest(
            watchlistName = input.watchlistName,
            securityAccountNumber = input.depotNumber.toLong()
        )
    }
}
