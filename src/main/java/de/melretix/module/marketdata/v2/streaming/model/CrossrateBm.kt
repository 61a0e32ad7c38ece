package de.melretix.module.marketdata.v2.streaming.model

import java.math.BigDecimal

/**
 * Business model to represent the Crossrate.
 */
data class CrossrateBm(
    val isoCurrencyFrom: String?,
    val isoCurrencyTo: String?,
    val price: BigDecimal,
)
