/*
 * Converts a watchlist item into the export item, turning its purchase quotation, quantity and fee
 * amount into BigDecimal and picking one instrument identifier for it. A null item still yields an
 * export item, with every field null and no identifier assigned. The identifier is chosen in a
 * fixed order: ISIN, then the home code as WKN, then idInstrument as ID_OSI, then
 * defaultIdnotation as ID_NOTATION. The first non-empty one wins, and its value is passed through
 * CBWebserviceResponseUtils.trim.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistInstrumentIdType
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItem
import java.math.BigDecimal

object WatchlistExportItemMapper : Transform<CBWatchListItem, MWWatchlistItem> {

    override fun transform(item: CBWatchListItem?): MWWatchlistItem? {
        // Each amount is converted through its toString form, so the BigDecimal takes the value as
        // printed rather than from a binary double.
        val mwWatchlistItem = MWWatchlistItem(
            watchlistItemId = item?.watchListItemId,
            stockexchangeId = item?.stockExchangeId,
            purchaseDate = item?.purchaseDate,
            purchaseQuotation = item?.let { BigDecimal(it.purchaseQuotation.toString()) },
            securityNominalAmount = item?.let { BigDecimal(it.quantity.toString()) },
            feeAmount = item?.let { BigDecimal(it.feeAmount.toString()) },
            currency = item?.marketSecurity?.currency
        )

        // Only the first matching branch runs. If all four identifiers are null or empty,
        // instrumentIdType and instrumentId are not assigned here.
        when {
            !item?.marketSecurity?.isin.isNullOrEmpty() -> {
                mwWatchlistItem.instrumentIdType = MWWatchlistInstrumentIdType.valueOf("ISIN")
                // The branch condition has just checked that isin is non-empty, which is what the
                // !! relies on.
                mwWatchlistItem.instrumentId = CBWebserviceResponseUtils.trim(item?.marketSecurity?.isin!!)
            }
            !item?.marketSecurity?.homeCode.isNullOrEmpty() -> {
                mwWatchlistItem.instrumentIdType = MWWatchlistInstrumentIdType.valueOf("WKN")
                mwWatchlistItem.instrumentId =
                    CBWebserviceResponseUtils.trim(item?.marketSecurity?.homeCode!!)
            }
            !item?.marketSecurity?.idInstrument.isNullOrEmpty() -> {
                mwWatchlistItem.instrumentIdType = MWWatchlistInstrumentIdType.valueOf("ID_OSI")
                mwWatchlistItem.instrumentId =
                    CBWebserviceResponseUtils.trim(item?.marketSecurity?.idInstrument!!)
            }
            !item?.marketSecurity?.defaultIdnotation.isNullOrEmpty() -> {
                mwWatchlistItem.instrumentIdType = MWWatchlistInstrumentIdType.valueOf("ID_NOTATION")
                mwWatchlistItem.instrumentId =
                    CBWebserviceResponseUtils.trim(item?.marketSecurity?.defaultIdnotation!!)
            }
        }

        return mwWatchlistItem
    }
}
