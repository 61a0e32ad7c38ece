package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orZero
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.business.WatchlistAccountBalanceBm
import de.melretix.wlvp.base.model.service.rest.response.WatchlistAccountBalanceResponse

/**
 * Mapper for WatchlistAccountBalanceResponse
 */
internal object WatchlistAccountBalanceResponseMapper :
    Transform<WatchlistAccountBalanceResponse, WatchlistAccountBalanceBm> {

    /**
     * Transform function for [WatchlistAccountBalanceResponse]
     */
    override fun transform(input: WatchlistAccountBalanceResponse?) =
        WatchlistAccountBalanceBm(
            accountBalanceId = input?.accountBalanceId ?: 0,
            amount = input?.amount.orZero(),
            currency = CBCurrency.fromValue(input?.currency ?: "") ?: CBCurrency.EUR
        )
}
