/*
 * Turns the service quote response into the business quote model. A constructor flag chooses
 * between buy-side and sell-side figures, and every missing value is replaced with a non-null
 * default.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.GetQuoteResponseBm
import de.melretix.tradingcore.base.model.service.response.order.MWGetQuoteResponse

import java.math.BigDecimal

/**
 * When grossValues is true, maxBuyAmount and buyQuotation are used, and when it is false,
 * maxSellAmount and sellQuotation are used. The flag always switches both fields together, never
 * one alone.
 */
class GetQuoteResponseMapper(
        private val grossValues: Boolean
) : Transform<MWGetQuoteResponse, GetQuoteResponseBm> {

    /**
     * A null response or null field maps to BigDecimal.ZERO for amounts and an empty string for
     * text. So a quote or maxAmount of 0 cannot be told apart from a value the service did not
     * send.
     */
    override fun transform(response: MWGetQuoteResponse?): GetQuoteResponseBm {
        return GetQuoteResponseBm(
                exchangeOrderNo = response?.exchangeOrderNo ?: "",
                maxAmount =  (if (grossValues)
                    response?.maxBuyAmount
                else
                    response?.maxSellAmount)
                        ?: BigDecimal.ZERO,
                quote = (if (grossValues)
                    response?.buyQuotation
                else
                    response?.sellQuotation)
                        ?: BigDecimal.ZERO,
                quotationCurrency = response?.quotationCurrency ?: "",
                quoteDate = response?.quoteDate ?: "",
                quoteTime = response?.quoteTime ?: "",
                securityName = response?.securityName ?: "",
                securityWkn = response?.securityWkn ?: "",
                securityIsin = response?.securityIsin ?: "",
                stockexchangeId = response?.stockexchangeId ?: "",
                stockexchangeName = response?.stockexchangeName ?: "",
                issuer = response?.issuer ?: "",
                market = response?.market ?: ""
        )
    }
}
