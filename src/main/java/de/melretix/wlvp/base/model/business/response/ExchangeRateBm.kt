package de.melretix.wlvp.base.model.business.response

import de.melretix.module.marketdata.v2.constant.CBCurrency
import java.math.BigDecimal

/**
 * Business exchange rate
 *
 * @property currency [CBCurrency] currency
 * @property rate [BigDecimal] rate
 */
data class ExchangeRateBm(
    val currency: CBCurrency,
    val rate: BigDecimal
)
