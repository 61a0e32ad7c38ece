/*
 * Builds the diffusion export request from an export business model, taking the item list from the
 * shared temporary list only when no depot number is given.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.mapper.response.WatchlistExportItemMapper
import de.melretix.wlvp.base.model.business.request.WatchlistExportRequestBm
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistExportRequest
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItem

internal object WatchlistExportRequestMapper :
    Transform<WatchlistExportRequestBm?, MWWatchlistExportRequest> {
    override fun transform(input: WatchlistExportRequestBm?): MWWatchlistExportRequest {
        // A null input gives an empty name, a null id and a null depot number, so the temporary
        // items are exported.
        return MWWatchlistExportRequest(
            watchlistName = input?.watchlistName.orEmpty(),
            watchlistId = input?.watchlistId,
            // without a depot number the temporary list items are exported
            watchlistItem = if (input?.depotNumber == null)
                CBWatchlistModifyTempLists.sharedInstance.items.mapIndexed { index: Int, item: CBWatchListItem ->
                    item.watchListItemId = index.toLong()
                    // Each shared item's id was just set to its index (0, 1, 2, ...), and that
                    // change stays on the shared items; a null mapping result becomes an empty
                    // MWWatchlistItem.
                    WatchlistExportItemMapper.transform(item) ?: MWWatchlistItem()
                }.toList() else null,
            depotNumber = input?.depotNumber

        )
    }
}
