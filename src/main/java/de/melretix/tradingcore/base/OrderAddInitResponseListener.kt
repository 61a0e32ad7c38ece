/*
 * Callback receiving an OrderAddInitResponseBm; failures arrive through the inherited error
 * methods.
 */
package de.melretix.tradingcore.base

import de.melretix.tradingcore.base.model.business.response.OrderAddInitResponseBm

interface OrderAddInitResponseListener : TradingRequestFailedListener {

	fun onOrderAddInitResponse(response: OrderAddInitResponseBm)

}
