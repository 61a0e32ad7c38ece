/*
 * Holds depot and security identifiers for a risk class check, and stockexchangeId is null when
 * omitted.
 */
package de.melretix.tradingcore.base.model.business.request

data class RiskClassCheckRequestBm(
    val depotNo: String?,
    val securityWkn: String?,
    val securityIsin: String?,
    val stockexchangeId: String? = null
)
