/*
 * Looks up the cost PDF id over the messaging network layer. The business model is mapped to a
 * wire request and sent under the customer number. The coroutine suspends in awaitMappedResponse
 * until the response handler fires, then the transform pulls docId out of the reply.
 */
package de.melretix.module.accounts.onlinearchive.service

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.awaitMappedResponse
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.mapper.CostIdRequestMapper
import de.melretix.module.accounts.onlinearchive.model.business.request.OrderCostPDFDocIdInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.response.MWExAnteOrderCostPDFDocIdInqResponse

class CostServiceDiffusion : CostService {

    override suspend fun getCostPdfDocumentId(bm: OrderCostPDFDocIdInqRequestBm): String? =
        awaitMappedResponse(
            Transform<MWExAnteOrderCostPDFDocIdInqResponse, String> { response ->
                response?.docId
            }
        ) { responseHandler ->
            val request = CostIdRequestMapper().transform(bm)
            NetworkHelper.send(
                name = bm.customerNumber,
                message = CBRequestMessage(
                    request = request,
                    responseHandler = responseHandler
                )
            )
        }
}
