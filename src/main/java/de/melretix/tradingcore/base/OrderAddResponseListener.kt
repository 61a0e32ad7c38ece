/*
 * Callback receiving an OrderAddResponseBm, plus the inherited trading and system error callbacks.
 */
package de.melretix.tradingcore.base

import de.melretix.tradingcore.base.model.business.response.OrderAddResponseBm

interface OrderAddResponseListener : TradingRequestFailedListener {

	fun onOrderAddResponse(response: OrderAddResponseBm)

}
