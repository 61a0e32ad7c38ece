/*
 * Bundles a nominal amount, a buy flag, optional security identifiers and a required
 * stockexchangeId into one read-only value.
 */
package de.melretix.tradingcore.base.model.business.request

import java.math.BigDecimal

data class GetQuoteRequestBm(
    val securityNominalAmount: BigDecimal,
    val isBuyOrder: Boolean,
    val securityWkn: String?,
    val securityIsin: String?,
    val stockexchangeId: String,
    val otcExcludesTrg: Boolean?,
    val issuer: String?
)
