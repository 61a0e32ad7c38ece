/*
 * Maps a REST ExchangeRate to an ExchangeRateBm, resolving the currency code to CBCurrency.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orZero
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.business.response.ExchangeRateBm
import de.melretix.wlvp.base.model.service.rest.response.ExchangeRate

/**
 * Mapper for [ExchangeRate]
 */
object WatchlistExchangeRateMapper : Transform<ExchangeRate, ExchangeRateBm> {
    /**
     * Transform function of [ExchangeRate] to business model
     */
    override fun transform(input: ExchangeRate?): ExchangeRateBm {
        // When the input or its currency is null, or fromValue finds no match for the code, the
        // currency falls back to EUR; the rate passes through orZero.
        return ExchangeRateBm(
            currency = CBCurrency.fromValue(input?.currency ?: "") ?: CBCurrency.EUR,
            rate = input?.rate.orZero()
        )
    }
}
