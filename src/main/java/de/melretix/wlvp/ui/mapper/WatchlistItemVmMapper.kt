/*
 * Converts a watchlist item into the string fields of the edit form model, or into a default model
 * when the item is null.
 */
package de.melretix.wlvp.ui.mapper

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.model.WatchlistItemVm

class WatchlistItemVmMapper : Transform<WatchlistItemBm?, WatchlistItemVm> {
    override fun transform(bm: WatchlistItemBm?): WatchlistItemVm {
        bm?.let {
            // The purchase date is re-parsed from yyyy-MM-dd into dd.MM.yyyy. The buy price gets
            // two digits, and the exchange rate, units and fee get four. A missing currency
            // becomes an empty string.
            return WatchlistItemVm(
                buyDate = CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd",
                    "dd.MM.yyyy",
                    bm.purchaseDate
                ),
                buyPrice = FormatterUtils.formatBigDecimalTwoDigits(bm.buyPrice),
                buyExchangeRate = FormatterUtils.formatBigDecimalFourDigits(bm.buyExchangeRate),
                units = FormatterUtils.formatBigDecimalFourDigits(bm.securityNominalAmount),
                feeAmount = FormatterUtils.formatBigDecimalFourDigits(bm.feeAmount),
                currency = bm.currency?.name ?: "",
            )
        } ?: run {
            return WatchlistItemVm()
        }
    }
}
