/*
 * Converts the watchlist init-data service response into its business model. transform rejects a
 * null response, converts each security through toSecurityBm and keeps the list order. failedIds
 * and isIncomplete pass through unchanged. Most security fields are copied one to one. The few
 * renamed or converted fields are handled in toSecurityBm.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataResponseBm
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistInitDataSecurityResponseBm
import de.melretix.wlvp.base.model.service.diffusion.response.WatchlistInitDataResponse
import de.melretix.wlvp.base.model.service.diffusion.response.WatchlistInitDataSecurityResponse
import java.math.BigDecimal

/**
 * Has no state, so one instance can be reused for any number of responses.
 */
class WatchlistInitDataResponseMapper :
    Transform<WatchlistInitDataResponse, WatchlistInitDataResponseBm> {

    /**
     * Mostly a field-for-field copy, with these differences. identifier and identifierType become
     * securityCode and securityCodeType, and codeExchange becomes stockExchangeId. securityType
     * goes through SecurityType.fromService. conversionRate is rebuilt as a BigDecimal from its
     * printed form. A null isSavingsplanAllowed becomes isSavingsPlanTradable false.
     */
    private fun toSecurityBm(response: WatchlistInitDataSecurityResponse): WatchlistInitDataSecurityResponseBm {
        return WatchlistInitDataSecurityResponseBm(
            securityType = SecurityType.fromService(response.securityType),
            requestId = response.requestId,
            idNotation = response.idNotation,
            securityCode = response.identifier,
            securityCodeType = response.identifierType,
            isin = response.isin,
            idOsi = response.idOsi,
            idSubSecurityType = response.idSubSecurityType,
            idUnitPrice = response.idUnitPrice,
            interest = response.interest,
            conversionRate = BigDecimal(response.conversionRate.toString()),
            stockExchangeId = response.codeExchange,
            currency = response.currency,
            shortName = response.shortName,
            previousLast = response.previousLast,
            performance = response.performance,
            performancePctCy = response.performancePctCy,
            performancePctW1 = response.performancePctW1,
            performancePctW4 = response.performancePctW4,
            performancePctW52 = response.performancePctW52,
            performancePctY3 = response.performancePctY3,
            perfPercent = response.perfPercent,
            price = response.price,
            dateTimePrice = response.dateTimePrice,
            marketOpen = response.marketOpen,
            dayHigh = response.dayHigh,
            dayLow = response.dayLow,
            exchangeName = response.exchangeName,
            fullName = response.fullName,
            openingPrice = response.openingPrice,
            realtime = response.realtime,
            risk = response.risk,
            wkn = response.wkn,
            performancePctM3 = response.performancePctM3,
            performancePctM6 = response.performancePctM6,
            performanceAbsW1 = response.performanceAbsW1,
            performanceAbsW4 = response.performanceAbsW4,
            performanceAbsW52 = response.performanceAbsW52,
            performanceAbsM3 = response.performanceAbsM3,
            performanceAbsM6 = response.performanceAbsM6,
            performanceAbsCy = response.performanceAbsCy,
            performanceAbsY3 = response.performanceAbsY3,
            isSavingsPlanTradable = response.isSavingsplanAllowed ?: false
        )
    }

    /**
     * Instances of [WatchlistInitDataResponse] are mapped to instances of
     * [WatchlistInitDataResponseBm].
     *
     * @throws [IllegalArgumentException]
     *  If response parameter is null
     */
    override fun transform(response: WatchlistInitDataResponse?): WatchlistInitDataResponseBm {
        require(response != null) { "WatchlistInitDataResponse can't be null" }

        // An empty securities list gives an empty list, and it still passes failedIds and
        // isIncomplete along.
        return WatchlistInitDataResponseBm(
            securities = response.securities.map { toSecurityBm(it) },
            failedIds = response.failedIds,
            isIncomplete = response.isIncomplete
        )
    }
}
