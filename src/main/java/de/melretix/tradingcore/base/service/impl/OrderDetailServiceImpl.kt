/*
 * Fetches either one order's details or the order list. Each method maps the business request to
 * its backend request type and wraps the caller's RequestCallback in a ResponseHandler together
 * with a response mapper and a new ErrorResponseMapper. It then sends the message with the device
 * id. Results and errors reach the caller only through that callback.
 */
package de.melretix.tradingcore.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.tradingcore.base.mapper.OrderAllInqRequestMapper
import de.melretix.tradingcore.base.mapper.OrderAllInqResponseMapper
import de.melretix.tradingcore.base.mapper.OrderDetailsRequestMapper
import de.melretix.tradingcore.base.mapper.OrderDetailsResponseMapper
import de.melretix.tradingcore.base.model.business.request.OrderAllInqRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderDetailsRequestBm
import de.melretix.tradingcore.base.model.business.response.OrderAllInqResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderDetailsResponseBm
import de.melretix.tradingcore.base.model.service.request.MWOrdAllInqRequest
import de.melretix.tradingcore.base.model.service.request.MWOrdDetInqRequest
import de.melretix.tradingcore.base.service.OrderDetailService

/**
 * Service implementation that sends detail requests
 *
 */
class OrderDetailServiceImpl : OrderDetailService {

    /**
     * Refers to the NetworkHelper object itself, shared by all instances.
     */
    private val networkHelper: NetworkHelper = NetworkHelper

    override fun fetchOrderDetails(
        orderDetailsRequestBm: OrderDetailsRequestBm,
        callback: RequestCallback<OrderDetailsResponseBm, ErrorResponseBm>
    ) {

        val wsOrderDetailsRequest: MWOrdDetInqRequest =
            OrderDetailsRequestMapper.instance.transform(orderDetailsRequestBm)

        // The callback's type parameters are business models, so the handler pairs it with
        // OrderDetailsResponseMapper for success payloads and a fresh ErrorResponseMapper for
        // error payloads.
        val responseHandler =
            ResponseHandler(callback, OrderDetailsResponseMapper, ErrorResponseMapper())
        val requestMessage = CBRequestMessage(wsOrderDetailsRequest, responseHandler)
        networkHelper.send(CBLoginCredentials.deviceId, requestMessage)
    }

    override fun fetchOrderList(
        orderAllRequestBm: OrderAllInqRequestBm,
        callback: RequestCallback<OrderAllInqResponseBm, ErrorResponseBm>
    ) {
        val wsOrderAllInqRequest: MWOrdAllInqRequest =
            OrderAllInqRequestMapper.instance.transform(orderAllRequestBm)
        // The list path takes the same steps but passes the response mapper's instance rather than
        // the mapper object itself.
        val responseHandler =
            ResponseHandler(callback, OrderAllInqResponseMapper.instance, ErrorResponseMapper())
        val requestMessage = CBRequestMessage(wsOrderAllInqRequest, responseHandler)
        networkHelper.send(CBLoginCredentials.deviceId, requestMessage)
    }
}
