/*
 * Signals a completed risk change retrieval with no payload; errors are inherited callbacks.
 */
package de.melretix.tradingcore.base

interface RiskChangeRetrieveListener : TradingRequestFailedListener {

    fun onRiskChangeRetrieved()

}
