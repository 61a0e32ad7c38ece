package de.melretix.tradingcore.base.service

import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm

/**
 * Service interface that handles order add requests
 *
 */
interface OrderAddService {

    /**
     * Sends request for order creation
     *
     * @param requestBm addition request parameter
     * @param listener listener which receives response
     */
    fun sendOrderAdd(requestBm: OrderAddRequestBm, listener: OrderAddResponseListener)

    /**
     * Sends acceptQuote request for order creation
     *
     * @param requestBm addition request parameter
     * @param listener listener which receives response
     */
    fun sendAcceptQuote(requestBm: OrderAddRequestBm, listener: OrderAddResponseListener)
}
