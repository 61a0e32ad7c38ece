package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.WatchlistExportResponseBm
import de.melretix.wlvp.base.model.service.rest.response.WatchlistExportResponse

/**
 * Transform WatchlistExportResponse into WatchlistExportResponseBm
 */
internal object WatchlistWemoExportResponseMapper :
    Transform<WatchlistExportResponse, WatchlistExportResponseBm> {

    /**
     * The id comes from the first result, or 0 when there is none. isPartiallyExecuted is true only when
     * metaData.failure is above zero.
     */
    override fun transform(model: WatchlistExportResponse?) =
        WatchlistExportResponseBm(
            watchlistId = model?.results?.firstOrNull()?.watchlistId ?: 0L,
            isPartiallyExecuted = (model?.metaData?.failure ?: 0) > 0
        )
}
