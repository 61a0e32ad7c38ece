/*
 * Carries the inputs for an ex-ante cost calculation request; every field has a default, so an
 * instance can be created empty and filled in afterwards.
 */
package de.melretix.tradingcore.base.model

import java.math.BigDecimal

/**
 * When unset, isBuy is false, while isQuote stays null rather than false.
 */
data class ExAnteCostCalculationRequestBm(

    var depotNo: String? = null,

    var securityWkn: String? = null,

    var securityIsin: String? = null,

    var stockExchangeId: String? = null,

    var issuer: String? = null,

    var securityNominalAmount: BigDecimal? = null,

    var limitQuotation: BigDecimal? = null,

    var isBuy: Boolean = false,

    var isQuote: Boolean? = null

)
