/*
 * Carries one quote: price, maximum amount, currency, date and time strings, and security and
 * exchange details.
 */
package de.melretix.tradingcore.base.model.business.response

import java.math.BigDecimal

/**
 * Private properties stay unreadable outside, yet still count in equals, hashCode, toString and
 * copy.
 */
data class GetQuoteResponseBm(
    private var exchangeOrderNo: String,
    var maxAmount: BigDecimal,
    var quote: BigDecimal,
    var quotationCurrency: String,
    var quoteDate: String,
    var quoteTime: String,
    var securityName: String,
    var securityWkn: String,
    var securityIsin: String,
    var stockexchangeId: String,
    private var stockexchangeName: String,
    var issuer: String,
    private var market: String
)
