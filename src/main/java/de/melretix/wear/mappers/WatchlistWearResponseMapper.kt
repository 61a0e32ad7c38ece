/*
 * Converts a compact watchlist into the wear model. Each security becomes a CBSecurity with a
 * four-decimal price, an HTML-formatted percent change and an optional WKN label, and the intraday
 * performance is passed through unchanged.
 */
package de.melretix.wear.mappers

import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.CCColorUtil
import de.melretix.core.utilities.Transform
import de.melretix.shared.CBSecurity
import de.melretix.shared.CBWearWatchlistModel
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompact

class WatchlistWearResponseMapper : Transform<CBWLCompact, CBWearWatchlistModel> {
    override fun transform(compactMode: CBWLCompact?): CBWearWatchlistModel {
        if (compactMode == null) {
            throw IllegalArgumentException("CBWLCompact can't be null")
        }

        // A null securities list gives an empty list, so the model always gets a list.
        var securities = compactMode.securities?.map { compactItem ->
            var lastPrice = "n.a."
            if (compactItem.hasPrice1()) {
                lastPrice = FormatterUtils.formatFourDecimals(compactItem.price1)
            }

            var wkn: String = ""
            // This is true unless the WKN is null or empty: "A1" gives "WKN A1", while null gives
            // "".
            if (!"".startsWith(compactItem.wkn.orEmpty(), true)) {
                wkn = "WKN " + compactItem.wkn;
            }

            CBSecurity(
                compactItem.name,
                CCColorUtil.formatChangeHtml(compactItem.perfPercChange),
                lastPrice,
                compactItem.currency,
                compactItem.identifierType,
                compactItem.identifier,
                wkn
            )
        } ?: listOf();

        return CBWearWatchlistModel(securities, compactMode.intradayPerf)
    }
}
