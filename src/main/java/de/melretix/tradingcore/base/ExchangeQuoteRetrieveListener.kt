/*
 * Callback for a retrieved quote; failures arrive through the inherited error callbacks.
 */
package de.melretix.tradingcore.base

import de.melretix.tradingcore.base.model.business.response.GetQuoteResponseBm

interface ExchangeQuoteRetrieveListener : TradingRequestFailedListener {

    fun onQuoteRetrieved(quoteResponse: GetQuoteResponseBm)

}
