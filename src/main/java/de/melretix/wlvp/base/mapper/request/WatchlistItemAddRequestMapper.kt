/*
 * Builds a diffusion add-item request for one depot from a legacy watchlist item, choosing a
 * single instrument identifier from the item's market security and passing along its price,
 * currency and quantity.
 */
package de.melretix.wlvp.base.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.service.diffusion.request.MWWatchlistItemAddRequest
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistInstrumentIdType
import java.math.BigDecimal
import org.apache.commons.lang.StringUtils

/**
 * The depot number is fixed per mapper instance and goes into every request it builds.
 */
class WatchlistItemAddRequestMapper(private val depotNumber: Long) :
    Transform<CBWatchListItem, MWWatchlistItemAddRequest> {

    override fun transform(item: CBWatchListItem?): MWWatchlistItemAddRequest {
        // Both the item and its market security must be non-null, otherwise
        // IllegalArgumentException is thrown.
        require(item != null) { "CBWatchListItem can't be null" }

        val security = item.marketSecurity

        require(security != null) { "security can't be null" }

        val instrumentIdType: MWWatchlistInstrumentIdType?
        val instrumentId: String?
        when {
            // Identifiers are tried as ISIN, home code as WKN, instrument id as ID_OSI, then
            // default notation. The first one that is neither null nor empty wins. For example, a
            // security with only homeCode and defaultIdnotation is sent as WKN.
            !StringUtils.isEmpty(security.isin) -> {
                instrumentIdType = MWWatchlistInstrumentIdType.ISIN
                instrumentId = security.isin
            }

            !StringUtils.isEmpty(security.homeCode) -> {
                instrumentIdType = MWWatchlistInstrumentIdType.WKN
                instrumentId = security.homeCode
            }

            !StringUtils.isEmpty(security.idInstrument) -> {
                instrumentIdType = MWWatchlistInstrumentIdType.ID_OSI
                instrumentId = security.idInstrument
            }

            !StringUtils.isEmpty(security.defaultIdnotation) -> {
                instrumentIdType = MWWatchlistInstrumentIdType.ID_NOTATION
                instrumentId = security.defaultIdnotation
            }

            else -> {
                // With no identifier the request is still built, with null type and null id.
                instrumentIdType = null
                instrumentId = null
            }
        }

        // instrument quotation
        val quotation = security.price
        val quotationCurrency = security.currency
        // purchase exchange rate
        val purchaseExchangeRate: BigDecimal? = null

        // Arguments are positional, so their order must match the request constructor; the
        // quantity is wrapped in a BigDecimal and the purchase exchange rate is always null.
        return MWWatchlistItemAddRequest(
            depotNumber,
            instrumentIdType,
            instrumentId,
            security.stockExchangeCode,
            null,
            quotation,
            BigDecimal(item.quantity),
            null,
            quotationCurrency,
            purchaseExchangeRate,
        )
    }

}
