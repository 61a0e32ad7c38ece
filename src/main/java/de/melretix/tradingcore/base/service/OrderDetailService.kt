package de.melretix.tradingcore.base.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.tradingcore.base.model.business.request.OrderAllInqRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderDetailsRequestBm
import de.melretix.tradingcore.base.model.business.response.OrderAllInqResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderDetailsResponseBm

/**
 * Service interface that handles detail requests
 *
 */
interface OrderDetailService {

    /**
     * Sends OrderDetails request for given request
     *
     * @param callback the result of the request
     * @param requestBm the request that is sent to the backend
     */
    fun fetchOrderDetails(requestBm: OrderDetailsRequestBm, callback: RequestCallback<OrderDetailsResponseBm, ErrorResponseBm>)

    /**
     * Fetch OrderAllInq list
     *
     * @param callback the result of the request
     * @param requestBm the request that is sent to the backend
     */
    fun fetchOrderList(requestBm: OrderAllInqRequestBm, callback: RequestCallback<OrderAllInqResponseBm, ErrorResponseBm>)
}
