/*
 * Immutable value holding one currency's rate as a BigDecimal, with margin and parity that may be
 * null.
 */
package de.melretix.tpp.service.model.business.response

import java.math.BigDecimal

data class ExchangeRateResponseBm(
    val currency: String,
    val dateTime: String,
    val rate: BigDecimal,
    val margin: BigDecimal?,
    val parity: BigDecimal?
)
