/*
 * Contract for watchlist account balances and exchange rates. Balances are read and replaced per
 * watchlist id, and exchange rates are fetched without arguments. Every outcome comes back wrapped
 * in ResultData.
 */
package de.melretix.wlvp.base.service

import de.melretix.core.network.ResultData
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.business.response.ExchangeRateBm

interface WatchlistOperationsService {

    suspend fun updateAccountBalances(
        watchlistId: Long,
        balances: List<WatchlistAccountBalanceBm>
    ): ResultData<Unit>

    suspend fun getAccountBalances(watchlistId: Long): ResultData<List<WatchlistAccountBalanceBm>>

    suspend fun getExchangeRates(): ResultData<List<ExchangeRateBm>>
}
