/*
 * Turns a watchlist item back into an init-data security record, the shape that
 * WatchlistItemFromInitMapper reads. It copies the item's identifiers, names, price, exchange and
 * percentage performance fields across.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataSecurityResponseBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm

internal class WatchlistItemToInitDataMapper :
    Transform<WatchlistItemBm, WatchlistInitDataSecurityResponseBm> {

    override fun transform(model: WatchlistItemBm?): WatchlistInitDataSecurityResponseBm {
        // A null item fails with IllegalArgumentException.
        requireNotNull(model) {
            "WatchlistItemBm can't be null"
        }
        // openingPrice is always null. Fields such as dayHigh, dayLow, previousLast, interest,
        // risk, the absolute performances and the three- and six-month percentages are not passed,
        // so they take whatever the constructor gives them.
        return with(model) {
            // requestId is the bare security code, without the underscore or exchange suffix that
            // matchesSecurity builds. The buy exchange rate is passed on as conversionRate. The
            // item's price time goes into dateTimePrice.
            WatchlistInitDataSecurityResponseBm(
                securityType = type,
                requestId = securityCode,
                securityCodeType = securityCodeType,
                idNotation = idNotation,
                isin = isin,
                wkn = wkn,
                fullName = securityName,
                shortName = securityShortName,
                price = currentPrice,
                openingPrice = null,
                idUnitPrice = idUnitPrice,
                stockExchangeId = stockExchangeId,
                exchangeName = stockExchangeName,
                performance = performance,
                realtime = isRealTime,
                perfPercent = performancePct,
                currency = currency,
                dateTimePrice = dateTimePrice,
                conversionRate = buyExchangeRate,
                performancePctCy = performancePctCy,
                performancePctW1 = performancePctW1,
                performancePctW4 = performancePctW4,
                performancePctW52 = performancePctW52,
                performancePctY3 = performancePctY3,
                isSavingsPlanTradable = isSavingsPlanTradable,
                marketOpen = marketOpen,
                idOsi = idOsi,
            )
        }
    }
}
