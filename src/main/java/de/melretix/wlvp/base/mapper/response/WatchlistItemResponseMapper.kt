/*
 * Turns a watchlist inquiry response into a WatchlistInqResponseBm, mapping each item with
 * toWatchlistItem. Each item gets its stored position data and the market data carried in the
 * response. The values derived from both start at zero and are filled in later by
 * WatchlistItemFromInitMapper.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.wlvp.base.model.business.response.WatchlistInqResponseBm
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistInqResponse
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItem

import java.math.BigDecimal
import java.math.BigDecimal.ONE
import java.math.BigDecimal.ZERO

/**
 * Transform an MWWatchlistInqResponse into a WatchlistInqResponseBm
 */
internal class WatchlistItemResponseMapper : Transform<MWWatchlistInqResponse, WatchlistInqResponseBm> {

    // item level mapping function
    private fun toWatchlistItem(item: MWWatchlistItem): WatchlistItemBm {
        // Absent numbers get defaults: buy price, fee and market values become 0, while nominal
        // amount and buy exchange rate become 1. Market numbers go through toString() into
        // BigDecimal, so the BigDecimal takes the value's printed decimal form.
        with(item) {
            // securityCode and stockExchangeId are trimmed here because they later make up the key
            // that WatchlistItemFromInitMapper.matchesSecurity compares with a requestId.
            // investedCapital, currentValue, previousDayValue and itemOverallPerformancePercentage
            // start at 0 and are computed by WatchlistItemFromInitMapper.
            return WatchlistItemBm(
                watchlistItemId = watchlistItemId,
                securityCodeType = instrumentIdType?.name,
                securityCode = CBWebserviceResponseUtils.trim(instrumentId),
                stockExchangeId = CBWebserviceResponseUtils.trim(stockexchangeId),
                purchaseDate = CBWebserviceResponseUtils.trim(purchaseDate),
                buyPrice = purchaseQuotation ?: ZERO,
                securityNominalAmount = securityNominalAmount ?: ONE,
                feeAmount = feeAmount ?: ZERO,
                currency = currency,
                buyExchangeRate = exchangeRate ?: ONE,
                idNotation = idNotation,
                isin = isin,
                wkn = wkn,
                idOsi = idOsi,
                securityName = nameSecurity,
                securityShortName = nameSecurityShort,
                currentPrice = price?.let { BigDecimal(it.toString()) } ?: ZERO,
                idUnitPrice = idUnitPrice,
                stockExchangeName = exchangeName,
                performance = performance?.let { BigDecimal(it.toString()) } ?: ZERO,
                isRealTime = realtime,
                performancePct = performancePct?.let { BigDecimal(it.toString()) } ?: ZERO,
                dateTimePrice = dateTimePrice,
                first = first?.let { BigDecimal(it.toString()) } ?: ZERO,
                marketOpen = marketOpen,
                currencyFactor = currencyFactor,
                performancePctCy = performancePctCy?.let { BigDecimal(it.toString()) } ?: ZERO,
                performancePctW1 = performancePctW1?.let { BigDecimal(it.toString()) } ?: ZERO,
                performancePctW4 = performancePctW4?.let { BigDecimal(it.toString()) } ?: ZERO,
                performancePctW52 = performancePctW52?.let { BigDecimal(it.toString()) } ?: ZERO,
                performancePctY3 = performancePctY3?.let { BigDecimal(it.toString()) } ?: ZERO,
                previousLast = previousLast?.let { BigDecimal(it.toString()) } ?: ZERO,
                type = SecurityType.fromService(type),
                interest = interest,
                risk = risk,
                itemOverallPerformancePercentage = ZERO,
                investedCapital = ZERO,
                currentValue = ZERO,
                previousDayValue = ZERO
            )
        }
    }

    override fun transform(response: MWWatchlistInqResponse?): WatchlistInqResponseBm {
        // A null response fails with IllegalArgumentException carrying this message.
        requireNotNull(response) {
            "MWWatchlistInqResponse can't be null"
        }
        return response.run {
            // A null items list stays null in the result, and an empty one gives an empty list.
            WatchlistInqResponseBm(watchlistId, watchlistName, items?.map { toWatchlistItem(it) })
        }
    }
}
