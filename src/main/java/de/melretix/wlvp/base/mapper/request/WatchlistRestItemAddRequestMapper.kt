/*
 * Maps a legacy watchlist item to the REST add-item payload, choosing one instrument identifier
 * from its market security and adding the contributor code and trading platform.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.service.rest.request.Item
import de.melretix.wlvp.base.model.service.rest.response.InstrumentIdType

class WatchlistRestItemAddRequestMapper : Transform<CBWatchListItem, Item> {

    override fun transform(item: CBWatchListItem?): Item {
        // Both the item and its market security are required; if either is null,
        // IllegalArgumentException is thrown.
        require(item != null) { "CBWatchListItem can't be null" }

        val security = item.marketSecurity

        require(security != null) { "security can't be null" }

        val instrumentIdType: InstrumentIdType?
        val instrumentId: String?
        when {
            // Unlike the diffusion add mapper, this mapper tries the default notation first, then
            // ISIN, home code as WKN, and instrument id as ID_OSI. A security with both a notation
            // and an ISIN is sent as ID_NOTATION.
            !security.defaultIdnotation.isNullOrEmpty() -> {
                instrumentIdType = InstrumentIdType.ID_NOTATION
                instrumentId = security.defaultIdnotation
            }

            !security.isin.isNullOrEmpty() -> {
                instrumentIdType = InstrumentIdType.ISIN
                instrumentId = security.isin
            }

            !security.homeCode.isNullOrEmpty() -> {
                instrumentIdType = InstrumentIdType.WKN
                instrumentId = security.homeCode
            }

            !security.idInstrument.isNullOrEmpty() -> {
                instrumentIdType = InstrumentIdType.ID_OSI
                instrumentId = security.idInstrument
            }

            else -> {
                // With no identifier, both fields stay null and the item is still built.
                instrumentIdType = null
                instrumentId = null
            }
        }

        // The identifier type is sent as its name string, for example "ISIN", or null when none
        // was found.
        return Item(
            contributorCode = item.contributorCode,
            instrumentIdentifier = instrumentId,
            instrumentIdentifierType = instrumentIdType?.name,
            tradingPlatform = security.stockExchangeCode,
        )
    }

}
