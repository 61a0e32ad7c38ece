/*
 * Provides three watchlist calls: reading account balances, reading exchange rates and updating
 * balances, each returning a ResultData. Each method first returns a Failure with
 * UNHANDLED_EXCEPTION when no api was supplied. Otherwise it runs the call inside safeApiCall with
 * the device id, or an empty string if missing, and converts items through the matching mapper.
 */
package de.melretix.wlvp.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.network.safeApiCall
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.mapper.request.WatchlistBalanceUpdateRequestMapper
import de.melretix.wlvp.base.mapper.response.WatchlistAccountBalanceResponseMapper
import de.melretix.wlvp.base.mapper.response.WatchlistExchangeRateMapper
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.business.response.ExchangeRateBm
import de.melretix.wlvp.base.service.WatchlistApi
import de.melretix.wlvp.base.service.WatchlistOperationsService

/**
 * REST Implementation of [WatchlistOperationsService]
 *
 * Prepares Request Objects for REST, consumes response of [WatchlistApi] and returns Results
 */
internal class WatchlistOperationsRestService(private val api: WatchlistApi?) :
    WatchlistOperationsService {


    override suspend fun getAccountBalances(
        watchListId: Long
    ): ResultData<List<WatchlistAccountBalanceBm>> {
        // The elvis return also smart-casts api to non-null, so the calls inside safeApiCall need
        // no safe-call operator.
        api ?: return ResultData.Failure(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
        return safeApiCall {
            val response = api.getWatchlistAccountBalance(CBLoginCredentials.deviceId.orEmpty(), watchListId)
            // Each returned item is converted one by one, and an empty response gives an empty
            // list.
            response.map { WatchlistAccountBalanceResponseMapper.transform(it) }
        }
    }

    override suspend fun getExchangeRates(): ResultData<List<ExchangeRateBm>> {
        api ?: return ResultData.Failure(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
        return safeApiCall {
            // Only the six currencies listed in supportedCurrencies are requested.
            val response = api.getExchangeRates(CBLoginCredentials.deviceId.orEmpty(), supportedCurrencies)
            response.map { WatchlistExchangeRateMapper.transform(it) }
        }
    }

    override suspend fun updateAccountBalances(
        watchListId: Long,
        items: List<WatchlistAccountBalanceBm>
    ): ResultData<Unit> {
        api ?: return ResultData.Failure(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION))
        return safeApiCall {
            // All items go into a single request body for the given watchlist id.
            val request = WatchlistBalanceUpdateRequestMapper.transform(items)
            api.updateWatchlistAccountBalance(CBLoginCredentials.deviceId.orEmpty(), watchListId, request)
        }
    }

    companion object {
        /**
         * Each entry is the value() of a CBCurrency constant. Adding one here widens every
         * getExchangeRates request.
         */
        private val supportedCurrencies = listOf(CBCurrency.EUR.value(),
            CBCurrency.GBP.value(), CBCurrency.CHF.value(), CBCurrency.USD.value(),
            CBCurrency.CAD.value(), CBCurrency.AUD.value())
    }
}
